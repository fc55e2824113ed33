/*
 * Sets up the Room-backed SQLite storage for countdowns and widget containers, using three tables:
 * Countdown, WidgetContainer and WidgetContainerCountdownRef. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates the tables in a new file, validates their shape in an
 * existing one, and, on open, records the connection and starts change tracking.
 * createInvalidationTracker watches the same three table names, so observers are told when rows
 * change. clearAllTables empties all three tables in one transaction and then compacts the file.
 * The two DAO getters build each DAO lazily and once per database instance, sharing one lock on
 * this object.
 */
package xyz.melsavan.countdown;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO, written only inside the synchronized block in CountdownDao(); volatile lets the
  // unlocked fast-path read see a fully built instance.
  private volatile CountdownDao _countdownDao;

  // Cached DAO for WidgetDao(), published the same way as _countdownDao.
  private volatile WidgetDao _widgetDao;

  // Only builds the helper; the delegate methods below run later, when the database is first
  // opened through it.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version the helper checks against the file; the two hash strings passed
    // after the delegate are compared with the hash stored in room_master_table to detect a schema
    // change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Booleans are stored as INTEGER 0/1, and only start_date, custom_image and image_path may
        // be NULL; any change here must be mirrored in onValidateSchema or validation fails on the
        // next open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Countdown` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `target_date` INTEGER NOT NULL, `has_start` INTEGER NOT NULL, `start_date` INTEGER, `use_custom_image` INTEGER NOT NULL, `custom_image` TEXT, `name_position_x` REAL NOT NULL, `name_position_y` REAL NOT NULL, `name_visible` INTEGER NOT NULL, `name_size` INTEGER NOT NULL, `name_font` TEXT NOT NULL, `name_text_color` INTEGER NOT NULL, `name_text_color_pos` INTEGER NOT NULL, `time_left_visible` INTEGER NOT NULL, `time_left_use_image` INTEGER NOT NULL, `time_left_position_x` REAL NOT NULL, `time_left_position_y` REAL NOT NULL, `time_left_size` INTEGER NOT NULL, `time_left_font` TEXT NOT NULL, `time_left_text_color` INTEGER NOT NULL, `time_left_text_color_pos` INTEGER NOT NULL, `progress_position_x` REAL NOT NULL, `progress_position_y` REAL NOT NULL, `progress_visible` INTEGER NOT NULL, `progress_vertical` INTEGER NOT NULL, `progress_drain` INTEGER NOT NULL, `progress_size` INTEGER NOT NULL, `image_path` TEXT, `image_resource` INTEGER NOT NULL)");
        // widget_id alone is the key, so each widget id has at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WidgetContainer` (`widget_id` INTEGER NOT NULL, `interval` INTEGER NOT NULL, PRIMARY KEY(`widget_id`))");
        // Composite key: a countdown id may link to many widget ids and the reverse, but each pair
        // is stored once; no foreign keys are declared, so deletes elsewhere do not cascade into
        // this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WidgetContainerCountdownRef` (`id` INTEGER NOT NULL, `widget_id` INTEGER NOT NULL, PRIMARY KEY(`id`, `widget_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at a fixed id, so re-running creation overwrites
        // the stored identity hash instead of adding another row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a7c350d95fc6bc8f896dce3cc916a3f4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // All three tables are dropped before any callback hears onDestructiveMigration, so
        // callbacks see the database without them.
        db.execSQL("DROP TABLE IF EXISTS `Countdown`");
        db.execSQL("DROP TABLE IF EXISTS `WidgetContainer`");
        db.execSQL("DROP TABLE IF EXISTS `WidgetContainerCountdownRef`");
        // mCallbacks is null when no callbacks were registered; the size is read once, before the
        // loop starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // The tables already exist from createAllTables at this point, so callbacks only react to
        // creation.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The connection is stored and tracking set up before user callbacks run, so a callback
        // that queries through Room sees a ready database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // The shadow-table map in createInvalidationTracker is empty, so no FTS table is declared
        // by this schema.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Tables are checked in a fixed order (Countdown, WidgetContainer,
      // WidgetContainerCountdownRef) and the first mismatch returns at once, so a failure message
      // names only that table.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Capacity 30 matches the 30 columns declared in the Countdown CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsCountdown = new HashMap<String, TableInfo.Column>(30);
        // Arguments are name, type affinity, NOT NULL flag, position in the primary key (1 = first
        // key column, 0 = not part of the key), default value (none) and origin.
        _columnsCountdown.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("target_date", new TableInfo.Column("target_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("has_start", new TableInfo.Column("has_start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false here matches the nullable start_date column; changing only one of the two sides
        // makes the comparison fail.
        _columnsCountdown.put("start_date", new TableInfo.Column("start_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("use_custom_image", new TableInfo.Column("use_custom_image", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("custom_image", new TableInfo.Column("custom_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("name_position_x", new TableInfo.Column("name_position_x", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("name_position_y", new TableInfo.Column("name_position_y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("name_visible", new TableInfo.Column("name_visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("name_size", new TableInfo.Column("name_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("name_font", new TableInfo.Column("name_font", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("name_text_color", new TableInfo.Column("name_text_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("name_text_color_pos", new TableInfo.Column("name_text_color_pos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("time_left_visible", new TableInfo.Column("time_left_visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("time_left_use_image", new TableInfo.Column("time_left_use_image", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("time_left_position_x", new TableInfo.Column("time_left_position_x", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("time_left_position_y", new TableInfo.Column("time_left_position_y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("time_left_size", new TableInfo.Column("time_left_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("time_left_font", new TableInfo.Column("time_left_font", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("time_left_text_color", new TableInfo.Column("time_left_text_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("time_left_text_color_pos", new TableInfo.Column("time_left_text_color_pos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("progress_position_x", new TableInfo.Column("progress_position_x", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("progress_position_y", new TableInfo.Column("progress_position_y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("progress_visible", new TableInfo.Column("progress_visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("progress_vertical", new TableInfo.Column("progress_vertical", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("progress_drain", new TableInfo.Column("progress_drain", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("progress_size", new TableInfo.Column("progress_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountdown.put("image_resource", new TableInfo.Column("image_resource", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean no foreign keys or indices are expected; an index present in the file
        // but not listed here causes a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountdown = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountdown = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountdown = new TableInfo("Countdown", _columnsCountdown, _foreignKeysCountdown, _indicesCountdown);
        // Reads the table's actual columns, keys and indices from the open file for comparison.
        final TableInfo _existingCountdown = TableInfo.read(db, "Countdown");
        // A table missing from the file also fails this test.
        if (! _infoCountdown.equals(_existingCountdown)) {
          // The message shows both the expected and the found table descriptions, for diagnosing a
          // schema mismatch.
          return new RoomOpenHelper.ValidationResult(false, "Countdown(xyz.melsavan.countdown.Countdown).\n"
                  + " Expected:\n" + _infoCountdown + "\n"
                  + " Found:\n" + _existingCountdown);
        }
        final HashMap<String, TableInfo.Column> _columnsWidgetContainer = new HashMap<String, TableInfo.Column>(2);
        _columnsWidgetContainer.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetContainer.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetContainer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgetContainer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgetContainer = new TableInfo("WidgetContainer", _columnsWidgetContainer, _foreignKeysWidgetContainer, _indicesWidgetContainer);
        final TableInfo _existingWidgetContainer = TableInfo.read(db, "WidgetContainer");
        if (! _infoWidgetContainer.equals(_existingWidgetContainer)) {
          return new RoomOpenHelper.ValidationResult(false, "WidgetContainer(xyz.melsavan.countdown.WidgetContainer).\n"
                  + " Expected:\n" + _infoWidgetContainer + "\n"
                  + " Found:\n" + _existingWidgetContainer);
        }
        final HashMap<String, TableInfo.Column> _columnsWidgetContainerCountdownRef = new HashMap<String, TableInfo.Column>(2);
        _columnsWidgetContainerCountdownRef.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Key positions 1 and 2 mirror the order in PRIMARY KEY(`id`, `widget_id`).
        _columnsWidgetContainerCountdownRef.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetContainerCountdownRef = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgetContainerCountdownRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgetContainerCountdownRef = new TableInfo("WidgetContainerCountdownRef", _columnsWidgetContainerCountdownRef, _foreignKeysWidgetContainerCountdownRef, _indicesWidgetContainerCountdownRef);
        final TableInfo _existingWidgetContainerCountdownRef = TableInfo.read(db, "WidgetContainerCountdownRef");
        if (! _infoWidgetContainerCountdownRef.equals(_existingWidgetContainerCountdownRef)) {
          return new RoomOpenHelper.ValidationResult(false, "WidgetContainerCountdownRef(xyz.melsavan.countdown.WidgetContainerCountdownRef).\n"
                  + " Expected:\n" + _infoWidgetContainerCountdownRef + "\n"
                  + " Found:\n" + _existingWidgetContainerCountdownRef);
        }
        // Reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a7c350d95fc6bc8f896dce3cc916a3f4", "fb1e9ec2ee1a8700c349cd83f4f87394");
    // The database file name comes from the Room configuration; a null name gives an in-memory
    // database in SupportSQLite.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory decides which SQLite implementation backs the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the tables created above exactly, since observers are registered by
    // table name.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Countdown","WidgetContainer","WidgetContainerCountdownRef");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless Room was configured to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Countdown`");
      _db.execSQL("DELETE FROM `WidgetContainer`");
      _db.execSQL("DELETE FROM `WidgetContainerCountdownRef`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a DELETE throws, so the transaction is always ended, rolled back when
      // setTransactionSuccessful was not reached.
      super.endTransaction();
      // A full checkpoint moves write-ahead-log pages into the main file; the cursor is closed at
      // once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open after this one ends.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unlocked read serves later calls, and the re-check under the lock
  // stops two racing threads from both creating a DAO.
  @Override
  public CountdownDao CountdownDao() {
    if (_countdownDao != null) {
      return _countdownDao;
    } else {
      synchronized(this) {
        if(_countdownDao == null) {
          // The DAO gets this database instance, so its queries share this database's connection
          // and invalidation tracker.
          _countdownDao = new CountdownDao_Impl(this);
        }
        return _countdownDao;
      }
    }
  }

  @Override
  public WidgetDao WidgetDao() {
    if (_widgetDao != null) {
      return _widgetDao;
    } else {
      synchronized(this) {
        if(_widgetDao == null) {
          _widgetDao = new WidgetDao_Impl(this);
        }
        return _widgetDao;
      }
    }
  }
}
