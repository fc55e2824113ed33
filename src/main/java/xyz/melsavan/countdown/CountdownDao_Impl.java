/*
 * Stores, deletes and reads countdown records in one SQLite table through Room, mapping each
 * Countdown object to and from a 30-column row. Writes build a row from the object's getters, turn
 * booleans into 1 or 0, and pass dates and fonts through the shared Converters instance. Reads map
 * each row back by column name, build the object with a 27-argument constructor, and then set id,
 * image path and image resource through setters. Suspending methods hand their work to
 * CoroutinesRoom.execute and deliver the result to the continuation. getAllNow is the one blocking
 * method and runs its query on the calling thread.
 */
package xyz.melsavan.countdown;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import xyz.melsavan.countdown.FontPicker.Font;

/**
 * Implements CountdownDao against a single RoomDatabase given at construction. Both statement
 * adapters are built once in the constructor and reused by every call on this instance.
 */
public final class CountdownDao_Impl implements CountdownDao {
  /**
   * Database used by every query, adapter and transaction here. Insert and delete only commit
   * through its beginTransaction, setTransactionSuccessful and endTransaction sequence.
   */
  private final RoomDatabase __db;

  /**
   * One Converters instance shared by the insert binding and all three readers. Dates and fonts
   * are written and read back through this same object, so both directions go through matching
   * conversion methods.
   */
  private final Converters __converters = new Converters();

  /**
   * Binds a whole Countdown to the 30 placeholders of the INSERT OR REPLACE statement below.
   */
  private final EntityInsertionAdapter<Countdown> __insertionAdapterOfCountdown;

  /**
   * Binds only the id of a Countdown. Delete matches rows by primary key alone.
   */
  private final EntityDeletionOrUpdateAdapter<Countdown> __deletionAdapterOfCountdown;

  /**
   * Only builds the two adapters and runs no SQL. The adapters take __db so that they can compile
   * their statements against this database.
   */
  public CountdownDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountdown = new EntityInsertionAdapter<Countdown>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE overwrites an existing row whose key conflicts instead of failing.
        // nullif(?, 0) turns an id of 0 into NULL, so the table's own rule for a missing key
        // applies. For example, id 0 is inserted as NULL, while id 5 replaces row 5 if it exists.
        // The column list order must match the bind indexes 1 to 30 below.
        return "INSERT OR REPLACE INTO `Countdown` (`id`,`name`,`target_date`,`has_start`,`start_date`,`use_custom_image`,`custom_image`,`name_position_x`,`name_position_y`,`name_visible`,`name_size`,`name_font`,`name_text_color`,`name_text_color_pos`,`time_left_visible`,`time_left_use_image`,`time_left_position_x`,`time_left_position_y`,`time_left_size`,`time_left_font`,`time_left_text_color`,`time_left_text_color_pos`,`progress_position_x`,`progress_position_y`,`progress_visible`,`progress_vertical`,`progress_drain`,`progress_size`,`image_path`,`image_resource`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills each placeholder by its 1-based position. Adding, removing or reordering a column
      // needs the same change in the query string, in this method and in the readers.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final Countdown value) {
        // Always bound as a number. The nullif in the query, not this line, decides whether a 0
        // becomes NULL.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // A Date is stored as a Long timestamp. When the converter returns null the column is set
        // to SQL NULL, and the readers map that NULL back through fromTimestamp.
        final Long _tmp = __converters.dateToTimestamp(value.getTargetDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // Booleans are stored as integers, true as 1 and false as 0. The readers treat any nonzero
        // value as true, so a stored 2 also reads as true.
        final int _tmp_1 = value.getHasStart() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final Long _tmp_2 = __converters.dateToTimestamp(value.getStartDate());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        final int _tmp_3 = value.getUseCustomImage() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        if (value.getCustomImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCustomImage());
        }
        // Position values go into REAL columns through bindDouble. The readers take them back out
        // with getFloat.
        stmt.bindDouble(8, value.getNamePositionX());
        stmt.bindDouble(9, value.getNamePositionY());
        final int _tmp_4 = value.getNameVisible() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        stmt.bindLong(11, value.getNameSize());
        // A Font is stored as whatever string fromFont returns, and a null result becomes SQL
        // NULL. toFont must accept the same strings for the value to read back as the same font.
        final String _tmp_5 = __converters.fromFont(value.getNameFont());
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_5);
        }
        stmt.bindLong(13, value.getNameTextColor());
        stmt.bindLong(14, value.getNameTextColorPos());
        final int _tmp_6 = value.getTimeLeftVisible() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7 = value.getTimeLeftUseImage() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        stmt.bindDouble(17, value.getTimeLeftPositionX());
        stmt.bindDouble(18, value.getTimeLeftPositionY());
        stmt.bindLong(19, value.getTimeLeftSize());
        final String _tmp_8 = __converters.fromFont(value.getTimeLeftFont());
        if (_tmp_8 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_8);
        }
        stmt.bindLong(21, value.getTimeLeftTextColor());
        stmt.bindLong(22, value.getTimeLeftTextColorPos());
        stmt.bindDouble(23, value.getProgressPositionX());
        stmt.bindDouble(24, value.getProgressPositionY());
        final int _tmp_9 = value.getProgressVisible() ? 1 : 0;
        stmt.bindLong(25, _tmp_9);
        final int _tmp_10 = value.getProgressVertical() ? 1 : 0;
        stmt.bindLong(26, _tmp_10);
        final int _tmp_11 = value.getProgressDrain() ? 1 : 0;
        stmt.bindLong(27, _tmp_11);
        // Sizes, colors and color positions are plain ints bound as longs, with no conversion.
        stmt.bindLong(28, value.getProgressSize());
        if (value.getImagePath() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getImagePath());
        }
        // Last placeholder, index 30, matching image_resource in the column list. The readers set
        // this field through a setter, because it is not among the constructor arguments.
        stmt.bindLong(30, value.getImageResource());
      }
    };
    // Deletes rows matching the object's id. All other fields of the object are ignored.
    this.__deletionAdapterOfCountdown = new EntityDeletionOrUpdateAdapter<Countdown>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // An id that matches no row removes nothing and does not throw.
        return "DELETE FROM `Countdown` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final Countdown value) {
        // The only placeholder, so the bind index is 1.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Inserts every element of the array inside one transaction, so a failure part way through
   * leaves none of them saved. An empty array runs an empty transaction. The continuation receives
   * Unit when the write completes.
   */
  @Override
  public Object insertAll(final Countdown[] countDowns, final Continuation<? super Unit> continuation) {
    // The true argument marks this block as transactional for CoroutinesRoom.execute.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction is opened here and is always closed in the finally block, even when the
        // insert throws.
        __db.beginTransaction();
        try {
          // Each element goes through the same INSERT OR REPLACE. Two elements with the same
          // nonzero id leave only the later one in the table.
          __insertionAdapterOfCountdown.insert(countDowns);
          // Marks the transaction for commit. If insert throws first, this step is skipped, and
          // endTransaction then rolls back every row written so far.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Commits or rolls back depending on whether setTransactionSuccessful was reached.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes one countdown by id inside its own transaction and completes with Unit.
   */
  @Override
  public Object delete(final Countdown countdown, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the id and runs the DELETE once for this object.
          __deletionAdapterOfCountdown.handle(countdown);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspending read of every row, returned newest id first. The list is empty, never null, when
   * the table has no rows.
   */
  @Override
  public Object getAll(final Continuation<? super List<Countdown>> continuation) {
    // With descending id order, ids 1, 2 and 3 come back as 3, 2, 1. getAllNow has no ORDER BY, so
    // its order is left to SQLite.
    final String _sql = "SELECT * FROM countdown order by id desc";
    // Acquired outside the callable with no arguments. It is released in the callable's finally
    // block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument runs the read without a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<Countdown>>() {
      @Override
      @NonNull
      public List<Countdown> call() throws Exception {
        // Runs the SELECT and returns a cursor over the result rows. The cursor is closed in the
        // finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column index is resolved once, before the loop. A column missing from the result
          // throws immediately rather than on some later row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_date");
          final int _cursorIndexOfHasStart = CursorUtil.getColumnIndexOrThrow(_cursor, "has_start");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfUseCustomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "use_custom_image");
          final int _cursorIndexOfCustomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_image");
          final int _cursorIndexOfNamePositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "name_position_x");
          final int _cursorIndexOfNamePositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "name_position_y");
          final int _cursorIndexOfNameVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "name_visible");
          final int _cursorIndexOfNameSize = CursorUtil.getColumnIndexOrThrow(_cursor, "name_size");
          final int _cursorIndexOfNameFont = CursorUtil.getColumnIndexOrThrow(_cursor, "name_font");
          final int _cursorIndexOfNameTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "name_text_color");
          final int _cursorIndexOfNameTextColorPos = CursorUtil.getColumnIndexOrThrow(_cursor, "name_text_color_pos");
          final int _cursorIndexOfTimeLeftVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_visible");
          final int _cursorIndexOfTimeLeftUseImage = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_use_image");
          final int _cursorIndexOfTimeLeftPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_position_x");
          final int _cursorIndexOfTimeLeftPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_position_y");
          final int _cursorIndexOfTimeLeftSize = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_size");
          final int _cursorIndexOfTimeLeftFont = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_font");
          final int _cursorIndexOfTimeLeftTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_text_color");
          final int _cursorIndexOfTimeLeftTextColorPos = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_text_color_pos");
          final int _cursorIndexOfProgressPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_position_x");
          final int _cursorIndexOfProgressPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_position_y");
          final int _cursorIndexOfProgressVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_visible");
          final int _cursorIndexOfProgressVertical = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_vertical");
          final int _cursorIndexOfProgressDrain = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_drain");
          final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_size");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfImageResource = CursorUtil.getColumnIndexOrThrow(_cursor, "image_resource");
          // Sized to the row count so the list does not grow while rows are added.
          final List<Countdown> _result = new ArrayList<Countdown>(_cursor.getCount());
          // moveToNext starts before the first row, so each row is visited exactly once and an
          // empty result skips the loop.
          while (_cursor.moveToNext()) {
            final Countdown _item;
            final String _tmpName;
            // Strings are copied straight from the cursor, and name, custom image and image path
            // get no conversion.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Date _tmpTargetDate;
            final Long _tmp;
            // A NULL column is checked with isNull first, because reading a NULL with getLong
            // would not give a null Long.
            if (_cursor.isNull(_cursorIndexOfTargetDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTargetDate);
            }
            // The timestamp, or null, goes back through the same converter that wrote it, yielding
            // the Date passed to the constructor.
            _tmpTargetDate = __converters.fromTimestamp(_tmp);
            final boolean _tmpHasStart;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasStart);
            // Reverses the 1/0 encoding used in bind.
            _tmpHasStart = _tmp_1 != 0;
            final Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __converters.fromTimestamp(_tmp_2);
            final boolean _tmpUseCustomImage;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseCustomImage);
            _tmpUseCustomImage = _tmp_3 != 0;
            final String _tmpCustomImage;
            _tmpCustomImage = _cursor.getString(_cursorIndexOfCustomImage);
            final float _tmpNamePositionX;
            // REAL columns are read as float, matching the constructor's float parameters.
            _tmpNamePositionX = _cursor.getFloat(_cursorIndexOfNamePositionX);
            final float _tmpNamePositionY;
            _tmpNamePositionY = _cursor.getFloat(_cursorIndexOfNamePositionY);
            final boolean _tmpNameVisible;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfNameVisible);
            _tmpNameVisible = _tmp_4 != 0;
            final int _tmpNameSize;
            _tmpNameSize = _cursor.getInt(_cursorIndexOfNameSize);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfNameFont);
            final Font _tmpNameFont;
            // Turns the stored font string back into a Font through the shared converter.
            _tmpNameFont = __converters.toFont(_tmp_5);
            final int _tmpNameTextColor;
            _tmpNameTextColor = _cursor.getInt(_cursorIndexOfNameTextColor);
            final int _tmpNameTextColorPos;
            _tmpNameTextColorPos = _cursor.getInt(_cursorIndexOfNameTextColorPos);
            final boolean _tmpTimeLeftVisible;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfTimeLeftVisible);
            _tmpTimeLeftVisible = _tmp_6 != 0;
            final boolean _tmpTimeLeftUseImage;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfTimeLeftUseImage);
            _tmpTimeLeftUseImage = _tmp_7 != 0;
            final float _tmpTimeLeftPositionX;
            _tmpTimeLeftPositionX = _cursor.getFloat(_cursorIndexOfTimeLeftPositionX);
            final float _tmpTimeLeftPositionY;
            _tmpTimeLeftPositionY = _cursor.getFloat(_cursorIndexOfTimeLeftPositionY);
            final int _tmpTimeLeftSize;
            _tmpTimeLeftSize = _cursor.getInt(_cursorIndexOfTimeLeftSize);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfTimeLeftFont);
            final Font _tmpTimeLeftFont;
            _tmpTimeLeftFont = __converters.toFont(_tmp_8);
            final int _tmpTimeLeftTextColor;
            _tmpTimeLeftTextColor = _cursor.getInt(_cursorIndexOfTimeLeftTextColor);
            final int _tmpTimeLeftTextColorPos;
            _tmpTimeLeftTextColorPos = _cursor.getInt(_cursorIndexOfTimeLeftTextColorPos);
            final float _tmpProgressPositionX;
            _tmpProgressPositionX = _cursor.getFloat(_cursorIndexOfProgressPositionX);
            final float _tmpProgressPositionY;
            _tmpProgressPositionY = _cursor.getFloat(_cursorIndexOfProgressPositionY);
            final boolean _tmpProgressVisible;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfProgressVisible);
            _tmpProgressVisible = _tmp_9 != 0;
            final boolean _tmpProgressVertical;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfProgressVertical);
            _tmpProgressVertical = _tmp_10 != 0;
            final boolean _tmpProgressDrain;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfProgressDrain);
            _tmpProgressDrain = _tmp_11 != 0;
            final int _tmpProgressSize;
            _tmpProgressSize = _cursor.getInt(_cursorIndexOfProgressSize);
            // Arguments are positional and must follow the constructor's parameter order. Id,
            // image path and image resource are not constructor parameters and are set just after
            // construction.
            _item = new Countdown(_tmpName,_tmpTargetDate,_tmpHasStart,_tmpStartDate,_tmpUseCustomImage,_tmpCustomImage,_tmpNamePositionX,_tmpNamePositionY,_tmpNameVisible,_tmpNameSize,_tmpNameFont,_tmpNameTextColor,_tmpNameTextColorPos,_tmpTimeLeftVisible,_tmpTimeLeftUseImage,_tmpTimeLeftPositionX,_tmpTimeLeftPositionY,_tmpTimeLeftSize,_tmpTimeLeftFont,_tmpTimeLeftTextColor,_tmpTimeLeftTextColorPos,_tmpProgressPositionX,_tmpProgressPositionY,_tmpProgressVisible,_tmpProgressVertical,_tmpProgressDrain,_tmpProgressSize);
            final int _tmpId;
            // The id is read with getInt even though bind wrote it with bindLong. Ids above the
            // int range would not survive this read.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            // Both values are applied after construction, so they replace whatever defaults the
            // constructor gave these fields.
            _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
            _item.setImageResource(_cursor.getInt(_cursorIndexOfImageResource));
            _result.add(_item);
          }
          // Returned after the finally block runs, so the cursor is already closed and the
          // statement released by the time the caller sees the list.
          return _result;
        } finally {
          // The cursor is closed before the statement is released, whether the mapping succeeded
          // or threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Blocking version of the full read. The row mapping matches getAll, but this version runs
   * directly on the calling thread and adds no ordering.
   */
  @Override
  public List<Countdown> getAllNow() {
    // Without ORDER BY, callers cannot rely on the order of the returned rows.
    final String _sql = "SELECT * FROM countdown";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Fails fast when called inside a transaction that a suspending method has opened. Running
    // this blocking query there is not allowed.
    __db.assertNotSuspendingTransaction();
    // Executes immediately, with no coroutine or executor involved.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_date");
      final int _cursorIndexOfHasStart = CursorUtil.getColumnIndexOrThrow(_cursor, "has_start");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfUseCustomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "use_custom_image");
      final int _cursorIndexOfCustomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_image");
      final int _cursorIndexOfNamePositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "name_position_x");
      final int _cursorIndexOfNamePositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "name_position_y");
      final int _cursorIndexOfNameVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "name_visible");
      final int _cursorIndexOfNameSize = CursorUtil.getColumnIndexOrThrow(_cursor, "name_size");
      final int _cursorIndexOfNameFont = CursorUtil.getColumnIndexOrThrow(_cursor, "name_font");
      final int _cursorIndexOfNameTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "name_text_color");
      final int _cursorIndexOfNameTextColorPos = CursorUtil.getColumnIndexOrThrow(_cursor, "name_text_color_pos");
      final int _cursorIndexOfTimeLeftVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_visible");
      final int _cursorIndexOfTimeLeftUseImage = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_use_image");
      final int _cursorIndexOfTimeLeftPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_position_x");
      final int _cursorIndexOfTimeLeftPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_position_y");
      final int _cursorIndexOfTimeLeftSize = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_size");
      final int _cursorIndexOfTimeLeftFont = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_font");
      final int _cursorIndexOfTimeLeftTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_text_color");
      final int _cursorIndexOfTimeLeftTextColorPos = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_text_color_pos");
      final int _cursorIndexOfProgressPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_position_x");
      final int _cursorIndexOfProgressPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_position_y");
      final int _cursorIndexOfProgressVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_visible");
      final int _cursorIndexOfProgressVertical = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_vertical");
      final int _cursorIndexOfProgressDrain = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_drain");
      final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_size");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfImageResource = CursorUtil.getColumnIndexOrThrow(_cursor, "image_resource");
      // Rows are mapped exactly as in getAll, so any column change must be mirrored in all three
      // readers.
      final List<Countdown> _result = new ArrayList<Countdown>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Countdown _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Date _tmpTargetDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTargetDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTargetDate);
        }
        _tmpTargetDate = __converters.fromTimestamp(_tmp);
        final boolean _tmpHasStart;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasStart);
        _tmpHasStart = _tmp_1 != 0;
        final Date _tmpStartDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
        }
        _tmpStartDate = __converters.fromTimestamp(_tmp_2);
        final boolean _tmpUseCustomImage;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfUseCustomImage);
        _tmpUseCustomImage = _tmp_3 != 0;
        final String _tmpCustomImage;
        _tmpCustomImage = _cursor.getString(_cursorIndexOfCustomImage);
        final float _tmpNamePositionX;
        _tmpNamePositionX = _cursor.getFloat(_cursorIndexOfNamePositionX);
        final float _tmpNamePositionY;
        _tmpNamePositionY = _cursor.getFloat(_cursorIndexOfNamePositionY);
        final boolean _tmpNameVisible;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfNameVisible);
        _tmpNameVisible = _tmp_4 != 0;
        final int _tmpNameSize;
        _tmpNameSize = _cursor.getInt(_cursorIndexOfNameSize);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfNameFont);
        final Font _tmpNameFont;
        _tmpNameFont = __converters.toFont(_tmp_5);
        final int _tmpNameTextColor;
        _tmpNameTextColor = _cursor.getInt(_cursorIndexOfNameTextColor);
        final int _tmpNameTextColorPos;
        _tmpNameTextColorPos = _cursor.getInt(_cursorIndexOfNameTextColorPos);
        final boolean _tmpTimeLeftVisible;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfTimeLeftVisible);
        _tmpTimeLeftVisible = _tmp_6 != 0;
        final boolean _tmpTimeLeftUseImage;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfTimeLeftUseImage);
        _tmpTimeLeftUseImage = _tmp_7 != 0;
        final float _tmpTimeLeftPositionX;
        _tmpTimeLeftPositionX = _cursor.getFloat(_cursorIndexOfTimeLeftPositionX);
        final float _tmpTimeLeftPositionY;
        _tmpTimeLeftPositionY = _cursor.getFloat(_cursorIndexOfTimeLeftPositionY);
        final int _tmpTimeLeftSize;
        _tmpTimeLeftSize = _cursor.getInt(_cursorIndexOfTimeLeftSize);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfTimeLeftFont);
        final Font _tmpTimeLeftFont;
        _tmpTimeLeftFont = __converters.toFont(_tmp_8);
        final int _tmpTimeLeftTextColor;
        _tmpTimeLeftTextColor = _cursor.getInt(_cursorIndexOfTimeLeftTextColor);
        final int _tmpTimeLeftTextColorPos;
        _tmpTimeLeftTextColorPos = _cursor.getInt(_cursorIndexOfTimeLeftTextColorPos);
        final float _tmpProgressPositionX;
        _tmpProgressPositionX = _cursor.getFloat(_cursorIndexOfProgressPositionX);
        final float _tmpProgressPositionY;
        _tmpProgressPositionY = _cursor.getFloat(_cursorIndexOfProgressPositionY);
        final boolean _tmpProgressVisible;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfProgressVisible);
        _tmpProgressVisible = _tmp_9 != 0;
        final boolean _tmpProgressVertical;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfProgressVertical);
        _tmpProgressVertical = _tmp_10 != 0;
        final boolean _tmpProgressDrain;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfProgressDrain);
        _tmpProgressDrain = _tmp_11 != 0;
        final int _tmpProgressSize;
        _tmpProgressSize = _cursor.getInt(_cursorIndexOfProgressSize);
        // Same 27 positional arguments as in getAll and getCountdown.
        _item = new Countdown(_tmpName,_tmpTargetDate,_tmpHasStart,_tmpStartDate,_tmpUseCustomImage,_tmpCustomImage,_tmpNamePositionX,_tmpNamePositionY,_tmpNameVisible,_tmpNameSize,_tmpNameFont,_tmpNameTextColor,_tmpNameTextColorPos,_tmpTimeLeftVisible,_tmpTimeLeftUseImage,_tmpTimeLeftPositionX,_tmpTimeLeftPositionY,_tmpTimeLeftSize,_tmpTimeLeftFont,_tmpTimeLeftTextColor,_tmpTimeLeftTextColorPos,_tmpProgressPositionX,_tmpProgressPositionY,_tmpProgressVisible,_tmpProgressVertical,_tmpProgressDrain,_tmpProgressSize);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
        _item.setImageResource(_cursor.getInt(_cursorIndexOfImageResource));
        _result.add(_item);
      }
      // Returned only after the finally block closes the cursor and releases the statement.
      return _result;
    } finally {
      // Closes the cursor and releases the statement on every exit path, including a throw from
      // getColumnIndexOrThrow.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one countdown by id and gives the continuation the mapped object, or null when no row
   * has that id.
   */
  @Override
  public Object getCountdown(final int id, final Continuation<? super Countdown> continuation) {
    final String _sql = "SELECT * FROM countdown where id = ?";
    // The second argument, 1, is the number of placeholders in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before execution is scheduled, so the callable runs with this value already
    // in place.
    _statement.bindLong(_argIndex, id);
    // False means no transaction, as in getAll.
    return CoroutinesRoom.execute(__db, false, new Callable<Countdown>() {
      @Override
      @Nullable
      public Countdown call() throws Exception {
        // Queries with the argument bound above. By the time this runs, the statement already
        // carries the id.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_date");
          final int _cursorIndexOfHasStart = CursorUtil.getColumnIndexOrThrow(_cursor, "has_start");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfUseCustomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "use_custom_image");
          final int _cursorIndexOfCustomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_image");
          final int _cursorIndexOfNamePositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "name_position_x");
          final int _cursorIndexOfNamePositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "name_position_y");
          final int _cursorIndexOfNameVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "name_visible");
          final int _cursorIndexOfNameSize = CursorUtil.getColumnIndexOrThrow(_cursor, "name_size");
          final int _cursorIndexOfNameFont = CursorUtil.getColumnIndexOrThrow(_cursor, "name_font");
          final int _cursorIndexOfNameTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "name_text_color");
          final int _cursorIndexOfNameTextColorPos = CursorUtil.getColumnIndexOrThrow(_cursor, "name_text_color_pos");
          final int _cursorIndexOfTimeLeftVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_visible");
          final int _cursorIndexOfTimeLeftUseImage = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_use_image");
          final int _cursorIndexOfTimeLeftPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_position_x");
          final int _cursorIndexOfTimeLeftPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_position_y");
          final int _cursorIndexOfTimeLeftSize = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_size");
          final int _cursorIndexOfTimeLeftFont = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_font");
          final int _cursorIndexOfTimeLeftTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_text_color");
          final int _cursorIndexOfTimeLeftTextColorPos = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left_text_color_pos");
          final int _cursorIndexOfProgressPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_position_x");
          final int _cursorIndexOfProgressPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_position_y");
          final int _cursorIndexOfProgressVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_visible");
          final int _cursorIndexOfProgressVertical = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_vertical");
          final int _cursorIndexOfProgressDrain = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_drain");
          final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_size");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfImageResource = CursorUtil.getColumnIndexOrThrow(_cursor, "image_resource");
          final Countdown _result;
          // Only the first row is mapped. If more than one row were returned, the rest would be
          // ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Date _tmpTargetDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTargetDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTargetDate);
            }
            _tmpTargetDate = __converters.fromTimestamp(_tmp);
            final boolean _tmpHasStart;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasStart);
            _tmpHasStart = _tmp_1 != 0;
            final Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __converters.fromTimestamp(_tmp_2);
            final boolean _tmpUseCustomImage;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseCustomImage);
            _tmpUseCustomImage = _tmp_3 != 0;
            final String _tmpCustomImage;
            _tmpCustomImage = _cursor.getString(_cursorIndexOfCustomImage);
            final float _tmpNamePositionX;
            _tmpNamePositionX = _cursor.getFloat(_cursorIndexOfNamePositionX);
            final float _tmpNamePositionY;
            _tmpNamePositionY = _cursor.getFloat(_cursorIndexOfNamePositionY);
            final boolean _tmpNameVisible;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfNameVisible);
            _tmpNameVisible = _tmp_4 != 0;
            final int _tmpNameSize;
            _tmpNameSize = _cursor.getInt(_cursorIndexOfNameSize);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfNameFont);
            final Font _tmpNameFont;
            _tmpNameFont = __converters.toFont(_tmp_5);
            final int _tmpNameTextColor;
            _tmpNameTextColor = _cursor.getInt(_cursorIndexOfNameTextColor);
            final int _tmpNameTextColorPos;
            _tmpNameTextColorPos = _cursor.getInt(_cursorIndexOfNameTextColorPos);
            final boolean _tmpTimeLeftVisible;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfTimeLeftVisible);
            _tmpTimeLeftVisible = _tmp_6 != 0;
            final boolean _tmpTimeLeftUseImage;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfTimeLeftUseImage);
            _tmpTimeLeftUseImage = _tmp_7 != 0;
            final float _tmpTimeLeftPositionX;
            _tmpTimeLeftPositionX = _cursor.getFloat(_cursorIndexOfTimeLeftPositionX);
            final float _tmpTimeLeftPositionY;
            _tmpTimeLeftPositionY = _cursor.getFloat(_cursorIndexOfTimeLeftPositionY);
            final int _tmpTimeLeftSize;
            _tmpTimeLeftSize = _cursor.getInt(_cursorIndexOfTimeLeftSize);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfTimeLeftFont);
            final Font _tmpTimeLeftFont;
            _tmpTimeLeftFont = __converters.toFont(_tmp_8);
            final int _tmpTimeLeftTextColor;
            _tmpTimeLeftTextColor = _cursor.getInt(_cursorIndexOfTimeLeftTextColor);
            final int _tmpTimeLeftTextColorPos;
            _tmpTimeLeftTextColorPos = _cursor.getInt(_cursorIndexOfTimeLeftTextColorPos);
            final float _tmpProgressPositionX;
            _tmpProgressPositionX = _cursor.getFloat(_cursorIndexOfProgressPositionX);
            final float _tmpProgressPositionY;
            _tmpProgressPositionY = _cursor.getFloat(_cursorIndexOfProgressPositionY);
            final boolean _tmpProgressVisible;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfProgressVisible);
            _tmpProgressVisible = _tmp_9 != 0;
            final boolean _tmpProgressVertical;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfProgressVertical);
            _tmpProgressVertical = _tmp_10 != 0;
            final boolean _tmpProgressDrain;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfProgressDrain);
            _tmpProgressDrain = _tmp_11 != 0;
            final int _tmpProgressSize;
            _tmpProgressSize = _cursor.getInt(_cursorIndexOfProgressSize);
            // Built from the same columns and converters as the list readers, then completed with
            // id and image fields through setters.
            _result = new Countdown(_tmpName,_tmpTargetDate,_tmpHasStart,_tmpStartDate,_tmpUseCustomImage,_tmpCustomImage,_tmpNamePositionX,_tmpNamePositionY,_tmpNameVisible,_tmpNameSize,_tmpNameFont,_tmpNameTextColor,_tmpNameTextColorPos,_tmpTimeLeftVisible,_tmpTimeLeftUseImage,_tmpTimeLeftPositionX,_tmpTimeLeftPositionY,_tmpTimeLeftSize,_tmpTimeLeftFont,_tmpTimeLeftTextColor,_tmpTimeLeftTextColorPos,_tmpProgressPositionX,_tmpProgressPositionY,_tmpProgressVisible,_tmpProgressVertical,_tmpProgressDrain,_tmpProgressSize);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            _result.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
            _result.setImageResource(_cursor.getInt(_cursorIndexOfImageResource));
          } else {
            // No row with this id leads to a null result rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          // Runs on both the found and not-found paths, so the statement is released exactly once
          // per call.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
