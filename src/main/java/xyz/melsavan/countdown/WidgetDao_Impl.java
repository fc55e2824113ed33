/*
 * Stores and loads widget records and their links to countdowns through a Room database, using a
 * WidgetContainer table, a WidgetContainerCountdownRef junction table and a Countdown table. Each
 * write runs inside CoroutinesRoom.execute with an explicit transaction, so a failure before
 * setTransactionSuccessful rolls the whole write back. Each read of widgets with countdowns makes
 * two passes over the widget cursor. The first pass collects widget ids into a LongSparseArray of
 * empty lists. The shared relationship loader then fills those lists from a join of the junction
 * and countdown tables, and the second pass pairs each widget row with its filled list.
 */
package xyz.melsavan.countdown;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class WidgetDao_Impl implements WidgetDao {
  /**
   * Turns stored column values into Date and FontPicker.Font objects while countdown rows are read
   * in the relationship loader.
   */
  private final Converters __converters = new Converters();

  /**
   * The database that every query, statement and transaction in this DAO runs against.
   */
  private final RoomDatabase __db;

  /**
   * Writes both columns of a WidgetContainer. Because the SQL uses OR REPLACE, a row that
   * conflicts on a key is replaced instead of making the insert fail.
   */
  private final EntityInsertionAdapter<WidgetContainer> __insertionAdapterOfWidgetContainer;

  /**
   * Writes one junction row that links a countdown id to a widget id. A conflicting row is
   * replaced, so inserting the same link twice does not throw.
   */
  private final EntityInsertionAdapter<WidgetContainerCountdownRef> __insertionAdapterOfWidgetContainerCountdownRef;

  /**
   * Deletes a WidgetContainer by matching only its widget id. The interval value of the passed
   * object plays no part in the delete.
   */
  private final EntityDeletionOrUpdateAdapter<WidgetContainer> __deletionAdapterOfWidgetContainer;

  /**
   * Holds one compiled DELETE that is reused between calls. Each caller must acquire it, bind its
   * argument, run it and then release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWithCountdowns;

  /**
   * Every adapter and statement is built against the same database instance, so all of them share
   * its connection and transactions.
   */
  public WidgetDao_Impl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfWidgetContainer = new EntityInsertionAdapter<WidgetContainer>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `WidgetContainer` (`widget_id`,`interval`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetContainer value) {
        stmt.bindLong(1, value.getWidgetId());
        stmt.bindLong(2, value.getInterval());
      }
    };
    this.__insertionAdapterOfWidgetContainerCountdownRef = new EntityInsertionAdapter<WidgetContainerCountdownRef>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `WidgetContainerCountdownRef` (`id`,`widget_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetContainerCountdownRef value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWidgetId());
      }
    };
    this.__deletionAdapterOfWidgetContainer = new EntityDeletionOrUpdateAdapter<WidgetContainer>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `WidgetContainer` WHERE `widget_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetContainer value) {
        stmt.bindLong(1+0, value.getWidgetId());
      }
    };
    this.__preparedStmtOfDeleteWithCountdowns = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM widgetcontainercountdownref where widget_id = ?";
        return _query;
      }
    };
  }

  /**
   * Suspends until the widget row is written. As a Java view of a Kotlin suspend function, the
   * returned Object is either the result or the coroutine suspension marker.
   */
  @Override
  public Object insert(final WidgetContainer widget, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in the
        // finally block then rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfWidgetContainer.insert(widget);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Adds a single widget-to-countdown link. The work follows the same transaction pattern as the
   * widget insert above.
   */
  @Override
  public Object insert(final WidgetContainerCountdownRef widgetCountContainer,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfWidgetContainerCountdownRef.insert(widgetCountContainer);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Writes every link in the list inside one transaction. If any row fails, none of the rows are
   * kept, so the list is applied all or nothing.
   */
  @Override
  public Object insertAll(final List<WidgetContainerCountdownRef> widgetCountContainers,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfWidgetContainerCountdownRef.insert(widgetCountContainers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Removes the widget row whose widget_id matches. Junction rows that point at that widget are
   * not touched by this method.
   */
  @Override
  public Object delete(final WidgetContainer widget, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the widget id and runs the DELETE. It does nothing to rows that have
          // other widget ids.
          __deletionAdapterOfWidgetContainer.handle(widget);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes only the junction rows whose widget_id equals id. Rows in WidgetContainer and
   * Countdown stay in place.
   */
  @Override
  public Object deleteWithCountdowns(final int id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The argument is bound before the transaction opens. The release call in the finally
        // block returns the shared statement even when the update throws, so a later call can
        // acquire it again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWithCountdowns.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteWithCountdowns.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Blocking variant that reads every widget together with its countdowns on the calling thread.
   * It must not be called while a suspending transaction is open.
   */
  @Override
  public List<WidgetContainerWithCountdowns> getAll() {
    final String _sql = "SELECT * FROM widgetcontainer";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if the current thread is inside a coroutine-held transaction, because this blocking
    // read could deadlock against it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
      final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
      // Maps each widget id to the list that will later hold its countdowns. Two rows with the
      // same widget id get the same list, so both end up with the same countdowns.
      final LongSparseArray<ArrayList<Countdown>> _collectionCountdowns = new LongSparseArray<ArrayList<Countdown>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_cursorIndexOfWidgetId);
        ArrayList<Countdown> _tmpCountdownsCollection = _collectionCountdowns.get(_tmpKey);
        if (_tmpCountdownsCollection == null) {
          _tmpCountdownsCollection = new ArrayList<Countdown>();
          _collectionCountdowns.put(_tmpKey, _tmpCountdownsCollection);
        }
      }
      // Moves the cursor back to before the first row, so the second loop reads every row again
      // from the start.
      _cursor.moveToPosition(-1);
      // Fills the lists stored in the map in place. The lists placed into results below are the
      // same objects, so they already hold the countdowns.
      __fetchRelationshipCountdownAsxyzMelsavanCountdownCountdown(_collectionCountdowns);
      // The cursor's row count sets the starting capacity. The result keeps one entry per widget
      // row, in cursor order.
      final List<WidgetContainerWithCountdowns> _result = new ArrayList<WidgetContainerWithCountdowns>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WidgetContainerWithCountdowns _item;
        final WidgetContainer _tmpWidget;
        // The widget object is null only when both columns are NULL. If exactly one column is
        // NULL, the widget is still built from whatever getInt returns.
        if (! (_cursor.isNull(_cursorIndexOfWidgetId) && _cursor.isNull(_cursorIndexOfInterval))) {
          final int _tmpWidgetId;
          _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
          final int _tmpInterval;
          _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
          _tmpWidget = new WidgetContainer(_tmpWidgetId,_tmpInterval);
        }  else  {
          _tmpWidget = null;
        }
        final ArrayList<Countdown> _tmpCountdownsCollection_1 = _collectionCountdowns.get(_cursor.getLong(_cursorIndexOfWidgetId));
        // Falls back to a new empty list so the result never carries a null countdown list.
        _item = new WidgetContainerWithCountdowns(_tmpWidget,_tmpCountdownsCollection_1 != null ? _tmpCountdownsCollection_1 : new ArrayList<Countdown>());
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen in finally, so both run even when
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the widgets whose widget_id is in ids, each with its countdowns. The SQL is built and
   * its arguments are bound on the calling thread, and the query itself runs inside the
   * CoroutinesRoom callable.
   */
  @Override
  public Object getByIds(final List<Integer> ids,
      final Continuation<? super List<WidgetContainerWithCountdowns>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM widgetcontainer where widget_id in (");
    final int _inputSize = ids.size();
    // Appends one placeholder for each id. For example, ids [3, 7] produce "where widget_id in
    // (?,?)" with two arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in list order. A null element is bound as SQL NULL, and
    // every other element is bound as a long.
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // false means the read runs without opening a transaction around the callable.
    return CoroutinesRoom.execute(__db, false, new Callable<List<WidgetContainerWithCountdowns>>() {
      @Override
      public List<WidgetContainerWithCountdowns> call() throws Exception {
        // The cursor handling below repeats the two-pass pattern of getAll: it collects the keys,
        // rewinds, loads the countdowns and then builds the results.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
          final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
          final LongSparseArray<ArrayList<Countdown>> _collectionCountdowns = new LongSparseArray<ArrayList<Countdown>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfWidgetId);
            ArrayList<Countdown> _tmpCountdownsCollection = _collectionCountdowns.get(_tmpKey);
            if (_tmpCountdownsCollection == null) {
              _tmpCountdownsCollection = new ArrayList<Countdown>();
              _collectionCountdowns.put(_tmpKey, _tmpCountdownsCollection);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipCountdownAsxyzMelsavanCountdownCountdown(_collectionCountdowns);
          final List<WidgetContainerWithCountdowns> _result = new ArrayList<WidgetContainerWithCountdowns>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WidgetContainerWithCountdowns _item_1;
            final WidgetContainer _tmpWidget;
            if (! (_cursor.isNull(_cursorIndexOfWidgetId) && _cursor.isNull(_cursorIndexOfInterval))) {
              final int _tmpWidgetId;
              _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
              final int _tmpInterval;
              _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
              _tmpWidget = new WidgetContainer(_tmpWidgetId,_tmpInterval);
            }  else  {
              _tmpWidget = null;
            }
            // The lookup uses the same long key as the first pass, so each row gets the list that
            // the relationship loader filled for its widget id.
            final ArrayList<Countdown> _tmpCountdownsCollection_1 = _collectionCountdowns.get(_cursor.getLong(_cursorIndexOfWidgetId));
            _item_1 = new WidgetContainerWithCountdowns(_tmpWidget,_tmpCountdownsCollection_1 != null ? _tmpCountdownsCollection_1 : new ArrayList<Countdown>());
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query was acquired outside the callable, but it is released here after the cursor
          // is used, so it stays valid until the read finishes.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns a list, not one object, because the query filters on widget_id without a limit. Every
   * matching row becomes its own entry.
   */
  @Override
  public Object getWithCountdowns(final int widgetId,
      final Continuation<? super List<WidgetContainerWithCountdowns>> $completion) {
    final String _sql = "SELECT * FROM widgetcontainer where widget_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is bound before dispatch, so the callable only has to run the query.
    _statement.bindLong(_argIndex, widgetId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<WidgetContainerWithCountdowns>>() {
      @Override
      public List<WidgetContainerWithCountdowns> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
          final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
          final LongSparseArray<ArrayList<Countdown>> _collectionCountdowns = new LongSparseArray<ArrayList<Countdown>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfWidgetId);
            ArrayList<Countdown> _tmpCountdownsCollection = _collectionCountdowns.get(_tmpKey);
            if (_tmpCountdownsCollection == null) {
              _tmpCountdownsCollection = new ArrayList<Countdown>();
              _collectionCountdowns.put(_tmpKey, _tmpCountdownsCollection);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipCountdownAsxyzMelsavanCountdownCountdown(_collectionCountdowns);
          final List<WidgetContainerWithCountdowns> _result = new ArrayList<WidgetContainerWithCountdowns>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WidgetContainerWithCountdowns _item;
            final WidgetContainer _tmpWidget;
            if (! (_cursor.isNull(_cursorIndexOfWidgetId) && _cursor.isNull(_cursorIndexOfInterval))) {
              final int _tmpWidgetId;
              _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
              final int _tmpInterval;
              _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
              _tmpWidget = new WidgetContainer(_tmpWidgetId,_tmpInterval);
            }  else  {
              _tmpWidget = null;
            }
            final ArrayList<Countdown> _tmpCountdownsCollection_1 = _collectionCountdowns.get(_cursor.getLong(_cursorIndexOfWidgetId));
            _item = new WidgetContainerWithCountdowns(_tmpWidget,_tmpCountdownsCollection_1 != null ? _tmpCountdownsCollection_1 : new ArrayList<Countdown>());
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Blocking lookup of one widget without its countdowns. It returns null when no row matches.
   */
  @Override
  public WidgetContainer getContainer(final int widgetId) {
    final String _sql = "SELECT * FROM WidgetContainer where widget_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    // The read runs inside an explicit transaction. setTransactionSuccessful is called only after
    // the row has been mapped, and endTransaction in the outer finally closes the transaction even
    // when mapping throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
        final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
        final WidgetContainer _result;
        // Only the first matching row is used. Any further rows with the same widget_id are
        // ignored.
        if(_cursor.moveToFirst()) {
          final int _tmpWidgetId;
          _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
          final int _tmpInterval;
          _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
          _result = new WidgetContainer(_tmpWidgetId,_tmpInterval);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fills each list in _map with the countdowns linked to its key through the junction table. Keys
   * with no linked countdowns keep the empty list that callers put in, and an empty map returns at
   * once without a query.
   */
  private void __fetchRelationshipCountdownAsxyzMelsavanCountdownCountdown(
      final LongSparseArray<ArrayList<Countdown>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // The keys go into an IN clause with one bound argument each, so a map larger than Room's bind
    // limit is split into chunks and the method calls itself once per chunk. For example, with a
    // limit of 999 and 2000 keys, it runs three queries covering 999, 999 and 2 keys.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<Countdown>> _tmpInnerMap = new LongSparseArray<ArrayList<Countdown>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk stores the caller's own list objects, so rows that the recursive call adds
        // land in the original map's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk has exactly the limit's number of keys, so the recursive call never splits
        // it again and goes straight to the query path.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipCountdownAsxyzMelsavanCountdownCountdown(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Countdown>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the last partial chunk. When the key count is an exact multiple of the limit,
      // _tmpIndex is 0 here and no empty query is run.
      if(_tmpIndex > 0) {
        __fetchRelationshipCountdownAsxyzMelsavanCountdownCountdown(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the countdown columns by name and appends the junction's widget_id last, so each
    // joined row says which widget it belongs to. A countdown linked to several requested widgets
    // comes back once per link.
    _stringBuilder.append("SELECT `Countdown`.`id` AS `id`,`Countdown`.`name` AS `name`,`Countdown`.`target_date` AS `target_date`,`Countdown`.`has_start` AS `has_start`,`Countdown`.`start_date` AS `start_date`,`Countdown`.`use_custom_image` AS `use_custom_image`,`Countdown`.`custom_image` AS `custom_image`,`Countdown`.`name_position_x` AS `name_position_x`,`Countdown`.`name_position_y` AS `name_position_y`,`Countdown`.`name_visible` AS `name_visible`,`Countdown`.`name_size` AS `name_size`,`Countdown`.`name_font` AS `name_font`,`Countdown`.`name_text_color` AS `name_text_color`,`Countdown`.`name_text_color_pos` AS `name_text_color_pos`,`Countdown`.`time_left_visible` AS `time_left_visible`,`Countdown`.`time_left_use_image` AS `time_left_use_image`,`Countdown`.`time_left_position_x` AS `time_left_position_x`,`Countdown`.`time_left_position_y` AS `time_left_position_y`,`Countdown`.`time_left_size` AS `time_left_size`,`Countdown`.`time_left_font` AS `time_left_font`,`Countdown`.`time_left_text_color` AS `time_left_text_color`,`Countdown`.`time_left_text_color_pos` AS `time_left_text_color_pos`,`Countdown`.`progress_position_x` AS `progress_position_x`,`Countdown`.`progress_position_y` AS `progress_position_y`,`Countdown`.`progress_visible` AS `progress_visible`,`Countdown`.`progress_vertical` AS `progress_vertical`,`Countdown`.`progress_drain` AS `progress_drain`,`Countdown`.`progress_size` AS `progress_size`,`Countdown`.`image_path` AS `image_path`,`Countdown`.`image_resource` AS `image_resource`,_junction.`widget_id` FROM `WidgetContainerCountdownRef` AS _junction INNER JOIN `Countdown` ON (_junction.`id` = `Countdown`.`id`) WHERE _junction.`widget_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the map's index order, starting at placeholder 1.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.`widget_id`
      final int _itemKeyIndex = 30;
      // getColumnIndex returns -1 for a missing column. The reads below check for -1 and use null,
      // 0 or false in its place instead of throwing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndex(_cursor, "target_date");
      final int _cursorIndexOfHasStart = CursorUtil.getColumnIndex(_cursor, "has_start");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(_cursor, "start_date");
      final int _cursorIndexOfUseCustomImage = CursorUtil.getColumnIndex(_cursor, "use_custom_image");
      final int _cursorIndexOfCustomImage = CursorUtil.getColumnIndex(_cursor, "custom_image");
      final int _cursorIndexOfNamePositionX = CursorUtil.getColumnIndex(_cursor, "name_position_x");
      final int _cursorIndexOfNamePositionY = CursorUtil.getColumnIndex(_cursor, "name_position_y");
      final int _cursorIndexOfNameVisible = CursorUtil.getColumnIndex(_cursor, "name_visible");
      final int _cursorIndexOfNameSize = CursorUtil.getColumnIndex(_cursor, "name_size");
      final int _cursorIndexOfNameFont = CursorUtil.getColumnIndex(_cursor, "name_font");
      final int _cursorIndexOfNameTextColor = CursorUtil.getColumnIndex(_cursor, "name_text_color");
      final int _cursorIndexOfNameTextColorPos = CursorUtil.getColumnIndex(_cursor, "name_text_color_pos");
      final int _cursorIndexOfTimeLeftVisible = CursorUtil.getColumnIndex(_cursor, "time_left_visible");
      final int _cursorIndexOfTimeLeftUseImage = CursorUtil.getColumnIndex(_cursor, "time_left_use_image");
      final int _cursorIndexOfTimeLeftPositionX = CursorUtil.getColumnIndex(_cursor, "time_left_position_x");
      final int _cursorIndexOfTimeLeftPositionY = CursorUtil.getColumnIndex(_cursor, "time_left_position_y");
      final int _cursorIndexOfTimeLeftSize = CursorUtil.getColumnIndex(_cursor, "time_left_size");
      final int _cursorIndexOfTimeLeftFont = CursorUtil.getColumnIndex(_cursor, "time_left_font");
      final int _cursorIndexOfTimeLeftTextColor = CursorUtil.getColumnIndex(_cursor, "time_left_text_color");
      final int _cursorIndexOfTimeLeftTextColorPos = CursorUtil.getColumnIndex(_cursor, "time_left_text_color_pos");
      final int _cursorIndexOfProgressPositionX = CursorUtil.getColumnIndex(_cursor, "progress_position_x");
      final int _cursorIndexOfProgressPositionY = CursorUtil.getColumnIndex(_cursor, "progress_position_y");
      final int _cursorIndexOfProgressVisible = CursorUtil.getColumnIndex(_cursor, "progress_visible");
      final int _cursorIndexOfProgressVertical = CursorUtil.getColumnIndex(_cursor, "progress_vertical");
      final int _cursorIndexOfProgressDrain = CursorUtil.getColumnIndex(_cursor, "progress_drain");
      final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndex(_cursor, "progress_size");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndex(_cursor, "image_path");
      final int _cursorIndexOfImageResource = CursorUtil.getColumnIndex(_cursor, "image_resource");
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose widget id is not a key in this map is skipped, so each list only gets
        // countdowns for its own widget.
        final ArrayList<Countdown> _tmpCountdownsCollection = _map.get(_tmpKey);
        if (_tmpCountdownsCollection != null) {
          final Countdown _item_1;
          final String _tmpName;
          if (_cursorIndexOfName == -1) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final Date _tmpTargetDate;
          // A NULL timestamp column is passed on as a null Long, so the converter decides what a
          // missing date becomes.
          if (_cursorIndexOfTargetDate == -1) {
            _tmpTargetDate = null;
          } else {
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTargetDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTargetDate);
            }
            _tmpTargetDate = __converters.fromTimestamp(_tmp);
          }
          final boolean _tmpHasStart;
          final int _tmp_1;
          if (_cursorIndexOfHasStart == -1) {
            _tmp_1 = 0;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasStart);
          }
          // Boolean columns are stored as integers. Any non-zero value reads as true, and a
          // missing column reads as false.
          _tmpHasStart = _tmp_1 != 0;
          final Date _tmpStartDate;
          if (_cursorIndexOfStartDate == -1) {
            _tmpStartDate = null;
          } else {
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __converters.fromTimestamp(_tmp_2);
          }
          final boolean _tmpUseCustomImage;
          final int _tmp_3;
          if (_cursorIndexOfUseCustomImage == -1) {
            _tmp_3 = 0;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseCustomImage);
          }
          _tmpUseCustomImage = _tmp_3 != 0;
          final String _tmpCustomImage;
          if (_cursorIndexOfCustomImage == -1) {
            _tmpCustomImage = null;
          } else {
            _tmpCustomImage = _cursor.getString(_cursorIndexOfCustomImage);
          }
          final float _tmpNamePositionX;
          if (_cursorIndexOfNamePositionX == -1) {
            _tmpNamePositionX = 0;
          } else {
            _tmpNamePositionX = _cursor.getFloat(_cursorIndexOfNamePositionX);
          }
          final float _tmpNamePositionY;
          if (_cursorIndexOfNamePositionY == -1) {
            _tmpNamePositionY = 0;
          } else {
            _tmpNamePositionY = _cursor.getFloat(_cursorIndexOfNamePositionY);
          }
          final boolean _tmpNameVisible;
          final int _tmp_4;
          if (_cursorIndexOfNameVisible == -1) {
            _tmp_4 = 0;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfNameVisible);
          }
          _tmpNameVisible = _tmp_4 != 0;
          final int _tmpNameSize;
          if (_cursorIndexOfNameSize == -1) {
            _tmpNameSize = 0;
          } else {
            _tmpNameSize = _cursor.getInt(_cursorIndexOfNameSize);
          }
          // Font columns are read as strings and turned into FontPicker.Font values by the
          // converter. A missing column yields a null font without calling the converter.
          final FontPicker.Font _tmpNameFont;
          if (_cursorIndexOfNameFont == -1) {
            _tmpNameFont = null;
          } else {
            final String _tmp_5 = _cursor.getString(_cursorIndexOfNameFont);
            _tmpNameFont = __converters.toFont(_tmp_5);
          }
          final int _tmpNameTextColor;
          if (_cursorIndexOfNameTextColor == -1) {
            _tmpNameTextColor = 0;
          } else {
            _tmpNameTextColor = _cursor.getInt(_cursorIndexOfNameTextColor);
          }
          final int _tmpNameTextColorPos;
          if (_cursorIndexOfNameTextColorPos == -1) {
            _tmpNameTextColorPos = 0;
          } else {
            _tmpNameTextColorPos = _cursor.getInt(_cursorIndexOfNameTextColorPos);
          }
          final boolean _tmpTimeLeftVisible;
          final int _tmp_6;
          if (_cursorIndexOfTimeLeftVisible == -1) {
            _tmp_6 = 0;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfTimeLeftVisible);
          }
          _tmpTimeLeftVisible = _tmp_6 != 0;
          final boolean _tmpTimeLeftUseImage;
          final int _tmp_7;
          if (_cursorIndexOfTimeLeftUseImage == -1) {
            _tmp_7 = 0;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfTimeLeftUseImage);
          }
          _tmpTimeLeftUseImage = _tmp_7 != 0;
          final float _tmpTimeLeftPositionX;
          if (_cursorIndexOfTimeLeftPositionX == -1) {
            _tmpTimeLeftPositionX = 0;
          } else {
            _tmpTimeLeftPositionX = _cursor.getFloat(_cursorIndexOfTimeLeftPositionX);
          }
          final float _tmpTimeLeftPositionY;
          if (_cursorIndexOfTimeLeftPositionY == -1) {
            _tmpTimeLeftPositionY = 0;
          } else {
            _tmpTimeLeftPositionY = _cursor.getFloat(_cursorIndexOfTimeLeftPositionY);
          }
          final int _tmpTimeLeftSize;
          if (_cursorIndexOfTimeLeftSize == -1) {
            _tmpTimeLeftSize = 0;
          } else {
            _tmpTimeLeftSize = _cursor.getInt(_cursorIndexOfTimeLeftSize);
          }
          final FontPicker.Font _tmpTimeLeftFont;
          if (_cursorIndexOfTimeLeftFont == -1) {
            _tmpTimeLeftFont = null;
          } else {
            final String _tmp_8 = _cursor.getString(_cursorIndexOfTimeLeftFont);
            _tmpTimeLeftFont = __converters.toFont(_tmp_8);
          }
          final int _tmpTimeLeftTextColor;
          if (_cursorIndexOfTimeLeftTextColor == -1) {
            _tmpTimeLeftTextColor = 0;
          } else {
            _tmpTimeLeftTextColor = _cursor.getInt(_cursorIndexOfTimeLeftTextColor);
          }
          final int _tmpTimeLeftTextColorPos;
          if (_cursorIndexOfTimeLeftTextColorPos == -1) {
            _tmpTimeLeftTextColorPos = 0;
          } else {
            _tmpTimeLeftTextColorPos = _cursor.getInt(_cursorIndexOfTimeLeftTextColorPos);
          }
          final float _tmpProgressPositionX;
          if (_cursorIndexOfProgressPositionX == -1) {
            _tmpProgressPositionX = 0;
          } else {
            _tmpProgressPositionX = _cursor.getFloat(_cursorIndexOfProgressPositionX);
          }
          final float _tmpProgressPositionY;
          if (_cursorIndexOfProgressPositionY == -1) {
            _tmpProgressPositionY = 0;
          } else {
            _tmpProgressPositionY = _cursor.getFloat(_cursorIndexOfProgressPositionY);
          }
          final boolean _tmpProgressVisible;
          final int _tmp_9;
          if (_cursorIndexOfProgressVisible == -1) {
            _tmp_9 = 0;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfProgressVisible);
          }
          _tmpProgressVisible = _tmp_9 != 0;
          final boolean _tmpProgressVertical;
          final int _tmp_10;
          if (_cursorIndexOfProgressVertical == -1) {
            _tmp_10 = 0;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfProgressVertical);
          }
          _tmpProgressVertical = _tmp_10 != 0;
          final boolean _tmpProgressDrain;
          final int _tmp_11;
          if (_cursorIndexOfProgressDrain == -1) {
            _tmp_11 = 0;
          } else {
            _tmp_11 = _cursor.getInt(_cursorIndexOfProgressDrain);
          }
          _tmpProgressDrain = _tmp_11 != 0;
          final int _tmpProgressSize;
          if (_cursorIndexOfProgressSize == -1) {
            _tmpProgressSize = 0;
          } else {
            _tmpProgressSize = _cursor.getInt(_cursorIndexOfProgressSize);
          }
          // The constructor takes every field except id, image path and image resource, so those
          // three are set on the object after it is built.
          _item_1 = new Countdown(_tmpName,_tmpTargetDate,_tmpHasStart,_tmpStartDate,_tmpUseCustomImage,_tmpCustomImage,_tmpNamePositionX,_tmpNamePositionY,_tmpNameVisible,_tmpNameSize,_tmpNameFont,_tmpNameTextColor,_tmpNameTextColorPos,_tmpTimeLeftVisible,_tmpTimeLeftUseImage,_tmpTimeLeftPositionX,_tmpTimeLeftPositionY,_tmpTimeLeftSize,_tmpTimeLeftFont,_tmpTimeLeftTextColor,_tmpTimeLeftTextColorPos,_tmpProgressPositionX,_tmpProgressPositionY,_tmpProgressVisible,_tmpProgressVertical,_tmpProgressDrain,_tmpProgressSize);
          // The id is set only when the column exists. Without it, the object keeps the id that
          // the constructor gave it.
          if (_cursorIndexOfId != -1) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
          }
          _item_1.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
          _item_1.setImageResource(_cursor.getInt(_cursorIndexOfImageResource));
          _tmpCountdownsCollection.add(_item_1);
        }
      }
    } finally {
      // Only the cursor is closed here. The RoomSQLiteQuery acquired for this query is not
      // released in this method.
      _cursor.close();
    }
  }
}
