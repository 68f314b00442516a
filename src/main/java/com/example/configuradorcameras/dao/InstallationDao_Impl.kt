/*
 * Stores and reads Installation records in the SQLite table installations through a RoomDatabase,
 * mapping each of the 21 Installation constructor arguments to a column of the same name. Writes
 * go through two adapters built once in init (an insert-or-replace and an update matched on id) or
 * through hand-bound DELETE and UPDATE statements, each run by performSuspending inside a
 * read-write transaction. Reads run read-only without a transaction. Each reader prepares its
 * statement, looks up column indices by name, builds one Installation per row in constructor
 * order, and closes the statement in a finally block. The two list properties pass through one
 * shared Converters instance as text in both directions, booleans are stored as 1 or 0, and the
 * count of rows marked 'pending' or 'error' is offered both as a one-shot value and as a Flow that
 * re-runs when the table changes.
 */
package com.example.configuradorcameras.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.configuradorcameras.models.Converters
import com.example.configuradorcameras.models.Installation
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements InstallationDao on the RoomDatabase passed in. The constructor parameter and the
 * private field are both named __db, so init assigns this.__db explicitly. All SQL here is fixed
 * text, and caller values reach it only through bound ? parameters, so quotes or percent signs in
 * them are never parsed as SQL.
 */
@Suppress("unused", "FunctionName", "REDUNDANT_PROJECTION")
class InstallationDao_Impl(
  __db: RoomDatabase,
) : InstallationDao {
  /**
   * Handle that every method uses to obtain a connection through performSuspending or createFlow.
   * It is also the source of the table-change notifications that drive getPendingSyncCountFlow.
   */
  private val __db: RoomDatabase

  /**
   * Shared by both adapters and by all readers to turn photoUrls and localPhotosPaths into one
   * text column each and back again. A read returns the list that was stored only if toStringList
   * accepts exactly what fromStringList wrote.
   */
  private val __converters: Converters = Converters()

  /**
   * Reused by insert and insertAll. The column list in createQuery and the bind positions must
   * stay in the same order: position 1 is id, 11 is latitude, and so on up to 21 for
   * isReinstallation.
   */
  private val __insertAdapterOfInstallation: EntityInsertAdapter<Installation>

  /**
   * Reused by update. It binds the same 21 values as the insert adapter, plus id again as the 22nd
   * parameter for the WHERE clause.
   */
  private val __updateAdapterOfInstallation: EntityDeleteOrUpdateAdapter<Installation>
  /**
   * Kotlin runs property initialisers and init blocks in textual order, so __converters already
   * exists when the adapters below capture it.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfInstallation = object : EntityInsertAdapter<Installation>() {
      // INSERT OR REPLACE handles a uniqueness clash by deleting the row that is already stored
      // and writing the new one in its place. A second insert with the same key therefore
      // overwrites the stored row instead of throwing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `installations` (`id`,`pointId`,`projectId`,`researcherId`,`cameraIp`,`osd1`,`osd2`,`cameraCode`,`batteryCode`,`serviceType`,`latitude`,`longitude`,`azimuth`,`photoUrls`,`localPhotosPaths`,`syncStatus`,`syncedAt`,`timestamp`,`notes`,`isBackup`,`isReinstallation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions are 1-based and follow createQuery's column list. Non-null String properties use
      // bindText directly, while the nullable latitude, longitude, azimuth and notes bind SQL NULL
      // when they are absent.
      protected override fun bind(statement: SQLiteStatement, entity: Installation) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.pointId)
        statement.bindText(3, entity.projectId)
        statement.bindText(4, entity.researcherId)
        statement.bindText(5, entity.cameraIp)
        statement.bindText(6, entity.osd1)
        statement.bindText(7, entity.osd2)
        statement.bindText(8, entity.cameraCode)
        statement.bindText(9, entity.batteryCode)
        statement.bindText(10, entity.serviceType)
        // The value is copied to a local so that the null check and the bind see the same value. A
        // missing latitude is stored as NULL rather than 0.0, which keeps "unknown" apart from the
        // equator.
        val _tmpLatitude: Double? = entity.latitude
        if (_tmpLatitude == null) {
          statement.bindNull(11)
        } else {
          statement.bindDouble(11, _tmpLatitude)
        }
        val _tmpLongitude: Double? = entity.longitude
        if (_tmpLongitude == null) {
          statement.bindNull(12)
        } else {
          statement.bindDouble(12, _tmpLongitude)
        }
        // Azimuth is a Float, but SQLite keeps REAL values as 8-byte doubles, so it is widened
        // here and narrowed again on read. The round trip is exact: 123.4f widens to
        // 123.4000015258789, and toFloat gives back 123.4f.
        val _tmpAzimuth: Float? = entity.azimuth
        if (_tmpAzimuth == null) {
          statement.bindNull(13)
        } else {
          statement.bindDouble(13, _tmpAzimuth.toDouble())
        }
        // Each list is flattened into a single text value by Converters before it is bound to
        // column 14 or 15.
        val _tmp: String = __converters.fromStringList(entity.photoUrls)
        statement.bindText(14, _tmp)
        val _tmp_1: String = __converters.fromStringList(entity.localPhotosPaths)
        statement.bindText(15, _tmp_1)
        statement.bindText(16, entity.syncStatus)
        // syncedAt and timestamp are non-null Longs bound as integers. The readers sort on
        // timestamp, and deleteOldSynced compares syncedAt numerically against its cutoff.
        statement.bindLong(17, entity.syncedAt)
        statement.bindLong(18, entity.timestamp)
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpNotes)
        }
        // SQLite has no boolean type, so isBackup is stored as 1 for true and 0 for false. The
        // readers turn any nonzero value back into true.
        val _tmp_2: Int = if (entity.isBackup) 1 else 0
        statement.bindLong(20, _tmp_2.toLong())
        // isReinstallation follows the same 1/0 rule at position 21, the last column in the list.
        val _tmp_3: Int = if (entity.isReinstallation) 1 else 0
        statement.bindLong(21, _tmp_3.toLong())
      }
    }
    this.__updateAdapterOfInstallation = object : EntityDeleteOrUpdateAdapter<Installation>() {
      // UPDATE OR ABORT stops this statement on a constraint violation, undoes only its own
      // changes and raises an error. An entity whose id matches no row changes nothing and raises
      // nothing.
      protected override fun createQuery(): String = "UPDATE OR ABORT `installations` SET `id` = ?,`pointId` = ?,`projectId` = ?,`researcherId` = ?,`cameraIp` = ?,`osd1` = ?,`osd2` = ?,`cameraCode` = ?,`batteryCode` = ?,`serviceType` = ?,`latitude` = ?,`longitude` = ?,`azimuth` = ?,`photoUrls` = ?,`localPhotosPaths` = ?,`syncStatus` = ?,`syncedAt` = ?,`timestamp` = ?,`notes` = ?,`isBackup` = ?,`isReinstallation` = ? WHERE `id` = ?"

      // Positions 1 to 21 are bound exactly as in the insert adapter. A column added to one
      // adapter has to be added to the other at the same position.
      protected override fun bind(statement: SQLiteStatement, entity: Installation) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.pointId)
        statement.bindText(3, entity.projectId)
        statement.bindText(4, entity.researcherId)
        statement.bindText(5, entity.cameraIp)
        statement.bindText(6, entity.osd1)
        statement.bindText(7, entity.osd2)
        statement.bindText(8, entity.cameraCode)
        statement.bindText(9, entity.batteryCode)
        statement.bindText(10, entity.serviceType)
        val _tmpLatitude: Double? = entity.latitude
        if (_tmpLatitude == null) {
          statement.bindNull(11)
        } else {
          statement.bindDouble(11, _tmpLatitude)
        }
        val _tmpLongitude: Double? = entity.longitude
        if (_tmpLongitude == null) {
          statement.bindNull(12)
        } else {
          statement.bindDouble(12, _tmpLongitude)
        }
        val _tmpAzimuth: Float? = entity.azimuth
        if (_tmpAzimuth == null) {
          statement.bindNull(13)
        } else {
          statement.bindDouble(13, _tmpAzimuth.toDouble())
        }
        // The lists are re-serialised from the entity on every update. An update built from a copy
        // read earlier therefore overwrites any photoUrls that updatePhotoUrls stored in the
        // meantime.
        val _tmp: String = __converters.fromStringList(entity.photoUrls)
        statement.bindText(14, _tmp)
        val _tmp_1: String = __converters.fromStringList(entity.localPhotosPaths)
        statement.bindText(15, _tmp_1)
        // syncStatus and syncedAt are also written from the entity. An update from a stale copy
        // can undo an updateSyncStatus that ran after that copy was read.
        statement.bindText(16, entity.syncStatus)
        statement.bindLong(17, entity.syncedAt)
        statement.bindLong(18, entity.timestamp)
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpNotes)
        }
        val _tmp_2: Int = if (entity.isBackup) 1 else 0
        statement.bindLong(20, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.isReinstallation) 1 else 0
        statement.bindLong(21, _tmp_3.toLong())
        // The WHERE parameter reuses entity.id, so SET id = ? always writes back the value it
        // matched on. Changing an entity's id and calling update leaves the row with the old id
        // untouched.
        statement.bindText(22, entity.id)
      }
    }
  }

  /**
   * Runs in a read-write transaction (isReadOnly false, inTransaction true). It returns SQLite's
   * integer rowid of the row just written, not the entity's String id.
   */
  public override suspend fun insert(installation: Installation): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfInstallation.insertAndReturnId(_connection, installation)
    _result
  }

  /**
   * The whole list is inserted inside one transaction, so a failure on any element rolls back the
   * entire batch. An empty list writes nothing.
   */
  public override suspend fun insertAll(installations: List<Installation>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfInstallation.insert(_connection, installations)
  }

  /**
   * Applies the update adapter to one entity inside a transaction. The count of changed rows is
   * not passed back, so the call returns normally whether or not a row had that id.
   */
  public override suspend fun update(installation: Installation): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfInstallation.handle(_connection, installation)
  }

  /**
   * Returns every installation with the newest timestamp first. An empty table gives an empty
   * list.
   */
  public override suspend fun getAll(): List<Installation> {
    val _sql: String = "SELECT * FROM installations ORDER BY timestamp DESC"
    // performSuspending suspends the caller while the block runs on a connection from __db, and it
    // returns whatever the block's last expression yields.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement prepared just above is closed in finally on every path, including when a
      // column lookup or a converter throws partway through the rows.
      try {
        // Column positions are looked up by name once per query rather than assumed, so SELECT *
        // works whatever the table's physical column order is. A missing column throws before any
        // row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPointId: Int = getColumnIndexOrThrow(_stmt, "pointId")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "projectId")
        val _columnIndexOfResearcherId: Int = getColumnIndexOrThrow(_stmt, "researcherId")
        val _columnIndexOfCameraIp: Int = getColumnIndexOrThrow(_stmt, "cameraIp")
        val _columnIndexOfOsd1: Int = getColumnIndexOrThrow(_stmt, "osd1")
        val _columnIndexOfOsd2: Int = getColumnIndexOrThrow(_stmt, "osd2")
        val _columnIndexOfCameraCode: Int = getColumnIndexOrThrow(_stmt, "cameraCode")
        val _columnIndexOfBatteryCode: Int = getColumnIndexOrThrow(_stmt, "batteryCode")
        val _columnIndexOfServiceType: Int = getColumnIndexOrThrow(_stmt, "serviceType")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAzimuth: Int = getColumnIndexOrThrow(_stmt, "azimuth")
        val _columnIndexOfPhotoUrls: Int = getColumnIndexOrThrow(_stmt, "photoUrls")
        val _columnIndexOfLocalPhotosPaths: Int = getColumnIndexOrThrow(_stmt, "localPhotosPaths")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfSyncedAt: Int = getColumnIndexOrThrow(_stmt, "syncedAt")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsBackup: Int = getColumnIndexOrThrow(_stmt, "isBackup")
        val _columnIndexOfIsReinstallation: Int = getColumnIndexOrThrow(_stmt, "isReinstallation")
        // Rows are appended in the order SQLite returns them, which ORDER BY fixes to descending
        // timestamp. Rows with equal timestamps come back in no guaranteed order.
        val _result: MutableList<Installation> = mutableListOf()
        // step returns true while a row is available and false after the last one, so the body
        // runs once for each row.
        while (_stmt.step()) {
          val _item: Installation
          val _tmpId: String
          // Non-null columns are read with getText without a null check. The entity's non-null
          // properties rely on these columns never holding NULL.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPointId: String
          _tmpPointId = _stmt.getText(_columnIndexOfPointId)
          val _tmpProjectId: String
          _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          val _tmpResearcherId: String
          _tmpResearcherId = _stmt.getText(_columnIndexOfResearcherId)
          val _tmpCameraIp: String
          _tmpCameraIp = _stmt.getText(_columnIndexOfCameraIp)
          val _tmpOsd1: String
          _tmpOsd1 = _stmt.getText(_columnIndexOfOsd1)
          val _tmpOsd2: String
          _tmpOsd2 = _stmt.getText(_columnIndexOfOsd2)
          val _tmpCameraCode: String
          _tmpCameraCode = _stmt.getText(_columnIndexOfCameraCode)
          val _tmpBatteryCode: String
          _tmpBatteryCode = _stmt.getText(_columnIndexOfBatteryCode)
          val _tmpServiceType: String
          _tmpServiceType = _stmt.getText(_columnIndexOfServiceType)
          // Nullable REAL columns are checked with isNull first, because getDouble on a NULL cell
          // yields 0.0 and would blur "unknown" with zero.
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpAzimuth: Float?
          if (_stmt.isNull(_columnIndexOfAzimuth)) {
            _tmpAzimuth = null
          } else {
            // Narrowed back from the double that the adapters widened when writing.
            _tmpAzimuth = _stmt.getDouble(_columnIndexOfAzimuth).toFloat()
          }
          val _tmpPhotoUrls: List<String>
          val _tmp: String
          // Rebuilt into a list by the shared Converters. The stored text is expected to be
          // whatever fromStringList or updatePhotoUrls wrote.
          _tmp = _stmt.getText(_columnIndexOfPhotoUrls)
          _tmpPhotoUrls = __converters.toStringList(_tmp)
          val _tmpLocalPhotosPaths: List<String>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfLocalPhotosPaths)
          _tmpLocalPhotosPaths = __converters.toStringList(_tmp_1)
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncedAt: Long
          _tmpSyncedAt = _stmt.getLong(_columnIndexOfSyncedAt)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          // notes is the only nullable text column. A NULL cell stays null in the entity instead
          // of being read as text.
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpIsBackup: Boolean
          val _tmp_2: Int
          // The integer is read as a Long and then as an Int. Any nonzero stored value, not only
          // 1, reads as true.
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBackup).toInt()
          _tmpIsBackup = _tmp_2 != 0
          val _tmpIsReinstallation: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsReinstallation).toInt()
          _tmpIsReinstallation = _tmp_3 != 0
          // Arguments are positional and must follow the Installation constructor order. Swapping
          // two same-typed ones, such as osd1 and osd2, would still compile but would mix up the
          // fields silently.
          _item = Installation(_tmpId,_tmpPointId,_tmpProjectId,_tmpResearcherId,_tmpCameraIp,_tmpOsd1,_tmpOsd2,_tmpCameraCode,_tmpBatteryCode,_tmpServiceType,_tmpLatitude,_tmpLongitude,_tmpAzimuth,_tmpPhotoUrls,_tmpLocalPhotosPaths,_tmpSyncStatus,_tmpSyncedAt,_tmpTimestamp,_tmpNotes,_tmpIsBackup,_tmpIsReinstallation)
          _result.add(_item)
        }
        // This is the last expression of the try, so it becomes the block's result after finally
        // has closed the statement.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a single installation by id and returns null when no row has it.
   */
  public override suspend fun getById(id: String): Installation? {
    val _sql: String = "SELECT * FROM installations WHERE id = ?"
    // Read-only and without a transaction, like every reader in this class.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binds the caller's id to the only placeholder, index 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPointId: Int = getColumnIndexOrThrow(_stmt, "pointId")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "projectId")
        val _columnIndexOfResearcherId: Int = getColumnIndexOrThrow(_stmt, "researcherId")
        val _columnIndexOfCameraIp: Int = getColumnIndexOrThrow(_stmt, "cameraIp")
        val _columnIndexOfOsd1: Int = getColumnIndexOrThrow(_stmt, "osd1")
        val _columnIndexOfOsd2: Int = getColumnIndexOrThrow(_stmt, "osd2")
        val _columnIndexOfCameraCode: Int = getColumnIndexOrThrow(_stmt, "cameraCode")
        val _columnIndexOfBatteryCode: Int = getColumnIndexOrThrow(_stmt, "batteryCode")
        val _columnIndexOfServiceType: Int = getColumnIndexOrThrow(_stmt, "serviceType")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAzimuth: Int = getColumnIndexOrThrow(_stmt, "azimuth")
        val _columnIndexOfPhotoUrls: Int = getColumnIndexOrThrow(_stmt, "photoUrls")
        val _columnIndexOfLocalPhotosPaths: Int = getColumnIndexOrThrow(_stmt, "localPhotosPaths")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfSyncedAt: Int = getColumnIndexOrThrow(_stmt, "syncedAt")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsBackup: Int = getColumnIndexOrThrow(_stmt, "isBackup")
        val _columnIndexOfIsReinstallation: Int = getColumnIndexOrThrow(_stmt, "isReinstallation")
        // A single step reads at most one row. The result is null when the query finds none.
        val _result: Installation?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPointId: String
          _tmpPointId = _stmt.getText(_columnIndexOfPointId)
          val _tmpProjectId: String
          _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          val _tmpResearcherId: String
          _tmpResearcherId = _stmt.getText(_columnIndexOfResearcherId)
          val _tmpCameraIp: String
          _tmpCameraIp = _stmt.getText(_columnIndexOfCameraIp)
          val _tmpOsd1: String
          _tmpOsd1 = _stmt.getText(_columnIndexOfOsd1)
          val _tmpOsd2: String
          _tmpOsd2 = _stmt.getText(_columnIndexOfOsd2)
          val _tmpCameraCode: String
          _tmpCameraCode = _stmt.getText(_columnIndexOfCameraCode)
          val _tmpBatteryCode: String
          _tmpBatteryCode = _stmt.getText(_columnIndexOfBatteryCode)
          val _tmpServiceType: String
          _tmpServiceType = _stmt.getText(_columnIndexOfServiceType)
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpAzimuth: Float?
          if (_stmt.isNull(_columnIndexOfAzimuth)) {
            _tmpAzimuth = null
          } else {
            _tmpAzimuth = _stmt.getDouble(_columnIndexOfAzimuth).toFloat()
          }
          val _tmpPhotoUrls: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPhotoUrls)
          _tmpPhotoUrls = __converters.toStringList(_tmp)
          val _tmpLocalPhotosPaths: List<String>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfLocalPhotosPaths)
          _tmpLocalPhotosPaths = __converters.toStringList(_tmp_1)
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncedAt: Long
          _tmpSyncedAt = _stmt.getLong(_columnIndexOfSyncedAt)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpIsBackup: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBackup).toInt()
          _tmpIsBackup = _tmp_2 != 0
          val _tmpIsReinstallation: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsReinstallation).toInt()
          _tmpIsReinstallation = _tmp_3 != 0
          // Uses the same constructor order as the list readers, and is built only when step found
          // a row.
          _result = Installation(_tmpId,_tmpPointId,_tmpProjectId,_tmpResearcherId,_tmpCameraIp,_tmpOsd1,_tmpOsd2,_tmpCameraCode,_tmpBatteryCode,_tmpServiceType,_tmpLatitude,_tmpLongitude,_tmpAzimuth,_tmpPhotoUrls,_tmpLocalPhotosPaths,_tmpSyncStatus,_tmpSyncedAt,_tmpTimestamp,_tmpNotes,_tmpIsBackup,_tmpIsReinstallation)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same row mapping as getAll, filtered to one projectId with the newest first. A
   * projectId with no rows yields an empty list.
   */
  public override suspend fun getByProject(projectId: String): List<Installation> {
    val _sql: String = "SELECT * FROM installations WHERE projectId = ? ORDER BY timestamp DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // projectId is bound rather than concatenated, so any quotes in it are compared as plain
        // characters.
        _stmt.bindText(_argIndex, projectId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPointId: Int = getColumnIndexOrThrow(_stmt, "pointId")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "projectId")
        val _columnIndexOfResearcherId: Int = getColumnIndexOrThrow(_stmt, "researcherId")
        val _columnIndexOfCameraIp: Int = getColumnIndexOrThrow(_stmt, "cameraIp")
        val _columnIndexOfOsd1: Int = getColumnIndexOrThrow(_stmt, "osd1")
        val _columnIndexOfOsd2: Int = getColumnIndexOrThrow(_stmt, "osd2")
        val _columnIndexOfCameraCode: Int = getColumnIndexOrThrow(_stmt, "cameraCode")
        val _columnIndexOfBatteryCode: Int = getColumnIndexOrThrow(_stmt, "batteryCode")
        val _columnIndexOfServiceType: Int = getColumnIndexOrThrow(_stmt, "serviceType")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAzimuth: Int = getColumnIndexOrThrow(_stmt, "azimuth")
        val _columnIndexOfPhotoUrls: Int = getColumnIndexOrThrow(_stmt, "photoUrls")
        val _columnIndexOfLocalPhotosPaths: Int = getColumnIndexOrThrow(_stmt, "localPhotosPaths")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfSyncedAt: Int = getColumnIndexOrThrow(_stmt, "syncedAt")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsBackup: Int = getColumnIndexOrThrow(_stmt, "isBackup")
        val _columnIndexOfIsReinstallation: Int = getColumnIndexOrThrow(_stmt, "isReinstallation")
        val _result: MutableList<Installation> = mutableListOf()
        // Each matching row becomes one Installation, appended to the list in result order.
        while (_stmt.step()) {
          val _item: Installation
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPointId: String
          _tmpPointId = _stmt.getText(_columnIndexOfPointId)
          val _tmpProjectId: String
          _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          val _tmpResearcherId: String
          _tmpResearcherId = _stmt.getText(_columnIndexOfResearcherId)
          val _tmpCameraIp: String
          _tmpCameraIp = _stmt.getText(_columnIndexOfCameraIp)
          val _tmpOsd1: String
          _tmpOsd1 = _stmt.getText(_columnIndexOfOsd1)
          val _tmpOsd2: String
          _tmpOsd2 = _stmt.getText(_columnIndexOfOsd2)
          val _tmpCameraCode: String
          _tmpCameraCode = _stmt.getText(_columnIndexOfCameraCode)
          val _tmpBatteryCode: String
          _tmpBatteryCode = _stmt.getText(_columnIndexOfBatteryCode)
          val _tmpServiceType: String
          _tmpServiceType = _stmt.getText(_columnIndexOfServiceType)
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpAzimuth: Float?
          if (_stmt.isNull(_columnIndexOfAzimuth)) {
            _tmpAzimuth = null
          } else {
            _tmpAzimuth = _stmt.getDouble(_columnIndexOfAzimuth).toFloat()
          }
          val _tmpPhotoUrls: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPhotoUrls)
          _tmpPhotoUrls = __converters.toStringList(_tmp)
          val _tmpLocalPhotosPaths: List<String>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfLocalPhotosPaths)
          _tmpLocalPhotosPaths = __converters.toStringList(_tmp_1)
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncedAt: Long
          _tmpSyncedAt = _stmt.getLong(_columnIndexOfSyncedAt)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpIsBackup: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBackup).toInt()
          _tmpIsBackup = _tmp_2 != 0
          val _tmpIsReinstallation: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsReinstallation).toInt()
          _tmpIsReinstallation = _tmp_3 != 0
          _item = Installation(_tmpId,_tmpPointId,_tmpProjectId,_tmpResearcherId,_tmpCameraIp,_tmpOsd1,_tmpOsd2,_tmpCameraCode,_tmpBatteryCode,_tmpServiceType,_tmpLatitude,_tmpLongitude,_tmpAzimuth,_tmpPhotoUrls,_tmpLocalPhotosPaths,_tmpSyncStatus,_tmpSyncedAt,_tmpTimestamp,_tmpNotes,_tmpIsBackup,_tmpIsReinstallation)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the installations for one pointId, newest timestamp first, mapped exactly as in
   * getAll.
   */
  public override suspend fun getByPoint(pointId: String): List<Installation> {
    val _sql: String = "SELECT * FROM installations WHERE pointId = ? ORDER BY timestamp DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pointId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPointId: Int = getColumnIndexOrThrow(_stmt, "pointId")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "projectId")
        val _columnIndexOfResearcherId: Int = getColumnIndexOrThrow(_stmt, "researcherId")
        val _columnIndexOfCameraIp: Int = getColumnIndexOrThrow(_stmt, "cameraIp")
        val _columnIndexOfOsd1: Int = getColumnIndexOrThrow(_stmt, "osd1")
        val _columnIndexOfOsd2: Int = getColumnIndexOrThrow(_stmt, "osd2")
        val _columnIndexOfCameraCode: Int = getColumnIndexOrThrow(_stmt, "cameraCode")
        val _columnIndexOfBatteryCode: Int = getColumnIndexOrThrow(_stmt, "batteryCode")
        val _columnIndexOfServiceType: Int = getColumnIndexOrThrow(_stmt, "serviceType")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAzimuth: Int = getColumnIndexOrThrow(_stmt, "azimuth")
        val _columnIndexOfPhotoUrls: Int = getColumnIndexOrThrow(_stmt, "photoUrls")
        val _columnIndexOfLocalPhotosPaths: Int = getColumnIndexOrThrow(_stmt, "localPhotosPaths")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfSyncedAt: Int = getColumnIndexOrThrow(_stmt, "syncedAt")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsBackup: Int = getColumnIndexOrThrow(_stmt, "isBackup")
        val _columnIndexOfIsReinstallation: Int = getColumnIndexOrThrow(_stmt, "isReinstallation")
        val _result: MutableList<Installation> = mutableListOf()
        while (_stmt.step()) {
          val _item: Installation
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPointId: String
          _tmpPointId = _stmt.getText(_columnIndexOfPointId)
          val _tmpProjectId: String
          _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          val _tmpResearcherId: String
          _tmpResearcherId = _stmt.getText(_columnIndexOfResearcherId)
          val _tmpCameraIp: String
          _tmpCameraIp = _stmt.getText(_columnIndexOfCameraIp)
          val _tmpOsd1: String
          _tmpOsd1 = _stmt.getText(_columnIndexOfOsd1)
          val _tmpOsd2: String
          _tmpOsd2 = _stmt.getText(_columnIndexOfOsd2)
          val _tmpCameraCode: String
          _tmpCameraCode = _stmt.getText(_columnIndexOfCameraCode)
          val _tmpBatteryCode: String
          _tmpBatteryCode = _stmt.getText(_columnIndexOfBatteryCode)
          val _tmpServiceType: String
          _tmpServiceType = _stmt.getText(_columnIndexOfServiceType)
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpAzimuth: Float?
          if (_stmt.isNull(_columnIndexOfAzimuth)) {
            _tmpAzimuth = null
          } else {
            _tmpAzimuth = _stmt.getDouble(_columnIndexOfAzimuth).toFloat()
          }
          val _tmpPhotoUrls: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPhotoUrls)
          _tmpPhotoUrls = __converters.toStringList(_tmp)
          val _tmpLocalPhotosPaths: List<String>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfLocalPhotosPaths)
          _tmpLocalPhotosPaths = __converters.toStringList(_tmp_1)
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncedAt: Long
          _tmpSyncedAt = _stmt.getLong(_columnIndexOfSyncedAt)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpIsBackup: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBackup).toInt()
          _tmpIsBackup = _tmp_2 != 0
          val _tmpIsReinstallation: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsReinstallation).toInt()
          _tmpIsReinstallation = _tmp_3 != 0
          _item = Installation(_tmpId,_tmpPointId,_tmpProjectId,_tmpResearcherId,_tmpCameraIp,_tmpOsd1,_tmpOsd2,_tmpCameraCode,_tmpBatteryCode,_tmpServiceType,_tmpLatitude,_tmpLongitude,_tmpAzimuth,_tmpPhotoUrls,_tmpLocalPhotosPaths,_tmpSyncStatus,_tmpSyncedAt,_tmpTimestamp,_tmpNotes,_tmpIsBackup,_tmpIsReinstallation)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the installations recorded under one researcherId, newest timestamp first, mapped as
   * in getAll.
   */
  public override suspend fun getByResearcher(researcherId: String): List<Installation> {
    val _sql: String = "SELECT * FROM installations WHERE researcherId = ? ORDER BY timestamp DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, researcherId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPointId: Int = getColumnIndexOrThrow(_stmt, "pointId")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "projectId")
        val _columnIndexOfResearcherId: Int = getColumnIndexOrThrow(_stmt, "researcherId")
        val _columnIndexOfCameraIp: Int = getColumnIndexOrThrow(_stmt, "cameraIp")
        val _columnIndexOfOsd1: Int = getColumnIndexOrThrow(_stmt, "osd1")
        val _columnIndexOfOsd2: Int = getColumnIndexOrThrow(_stmt, "osd2")
        val _columnIndexOfCameraCode: Int = getColumnIndexOrThrow(_stmt, "cameraCode")
        val _columnIndexOfBatteryCode: Int = getColumnIndexOrThrow(_stmt, "batteryCode")
        val _columnIndexOfServiceType: Int = getColumnIndexOrThrow(_stmt, "serviceType")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAzimuth: Int = getColumnIndexOrThrow(_stmt, "azimuth")
        val _columnIndexOfPhotoUrls: Int = getColumnIndexOrThrow(_stmt, "photoUrls")
        val _columnIndexOfLocalPhotosPaths: Int = getColumnIndexOrThrow(_stmt, "localPhotosPaths")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfSyncedAt: Int = getColumnIndexOrThrow(_stmt, "syncedAt")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsBackup: Int = getColumnIndexOrThrow(_stmt, "isBackup")
        val _columnIndexOfIsReinstallation: Int = getColumnIndexOrThrow(_stmt, "isReinstallation")
        val _result: MutableList<Installation> = mutableListOf()
        while (_stmt.step()) {
          val _item: Installation
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPointId: String
          _tmpPointId = _stmt.getText(_columnIndexOfPointId)
          val _tmpProjectId: String
          _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          val _tmpResearcherId: String
          _tmpResearcherId = _stmt.getText(_columnIndexOfResearcherId)
          val _tmpCameraIp: String
          _tmpCameraIp = _stmt.getText(_columnIndexOfCameraIp)
          val _tmpOsd1: String
          _tmpOsd1 = _stmt.getText(_columnIndexOfOsd1)
          val _tmpOsd2: String
          _tmpOsd2 = _stmt.getText(_columnIndexOfOsd2)
          val _tmpCameraCode: String
          _tmpCameraCode = _stmt.getText(_columnIndexOfCameraCode)
          val _tmpBatteryCode: String
          _tmpBatteryCode = _stmt.getText(_columnIndexOfBatteryCode)
          val _tmpServiceType: String
          _tmpServiceType = _stmt.getText(_columnIndexOfServiceType)
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpAzimuth: Float?
          if (_stmt.isNull(_columnIndexOfAzimuth)) {
            _tmpAzimuth = null
          } else {
            _tmpAzimuth = _stmt.getDouble(_columnIndexOfAzimuth).toFloat()
          }
          val _tmpPhotoUrls: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPhotoUrls)
          _tmpPhotoUrls = __converters.toStringList(_tmp)
          val _tmpLocalPhotosPaths: List<String>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfLocalPhotosPaths)
          _tmpLocalPhotosPaths = __converters.toStringList(_tmp_1)
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncedAt: Long
          _tmpSyncedAt = _stmt.getLong(_columnIndexOfSyncedAt)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpIsBackup: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBackup).toInt()
          _tmpIsBackup = _tmp_2 != 0
          val _tmpIsReinstallation: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsReinstallation).toInt()
          _tmpIsReinstallation = _tmp_3 != 0
          _item = Installation(_tmpId,_tmpPointId,_tmpProjectId,_tmpResearcherId,_tmpCameraIp,_tmpOsd1,_tmpOsd2,_tmpCameraCode,_tmpBatteryCode,_tmpServiceType,_tmpLatitude,_tmpLongitude,_tmpAzimuth,_tmpPhotoUrls,_tmpLocalPhotosPaths,_tmpSyncStatus,_tmpSyncedAt,_tmpTimestamp,_tmpNotes,_tmpIsBackup,_tmpIsReinstallation)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rows with the given syncStatus, oldest timestamp first. That is the reverse of
   * getAll and the other filtered readers. A status that no row has yields an empty list.
   */
  public override suspend fun getBySyncStatus(status: String): List<Installation> {
    val _sql: String = "SELECT * FROM installations WHERE syncStatus = ? ORDER BY timestamp ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The status is compared with = against the stored text. For example, passing 'pending'
        // returns the subset of getPendingSync that is not marked 'error'.
        _stmt.bindText(_argIndex, status)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPointId: Int = getColumnIndexOrThrow(_stmt, "pointId")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "projectId")
        val _columnIndexOfResearcherId: Int = getColumnIndexOrThrow(_stmt, "researcherId")
        val _columnIndexOfCameraIp: Int = getColumnIndexOrThrow(_stmt, "cameraIp")
        val _columnIndexOfOsd1: Int = getColumnIndexOrThrow(_stmt, "osd1")
        val _columnIndexOfOsd2: Int = getColumnIndexOrThrow(_stmt, "osd2")
        val _columnIndexOfCameraCode: Int = getColumnIndexOrThrow(_stmt, "cameraCode")
        val _columnIndexOfBatteryCode: Int = getColumnIndexOrThrow(_stmt, "batteryCode")
        val _columnIndexOfServiceType: Int = getColumnIndexOrThrow(_stmt, "serviceType")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAzimuth: Int = getColumnIndexOrThrow(_stmt, "azimuth")
        val _columnIndexOfPhotoUrls: Int = getColumnIndexOrThrow(_stmt, "photoUrls")
        val _columnIndexOfLocalPhotosPaths: Int = getColumnIndexOrThrow(_stmt, "localPhotosPaths")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfSyncedAt: Int = getColumnIndexOrThrow(_stmt, "syncedAt")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsBackup: Int = getColumnIndexOrThrow(_stmt, "isBackup")
        val _columnIndexOfIsReinstallation: Int = getColumnIndexOrThrow(_stmt, "isReinstallation")
        val _result: MutableList<Installation> = mutableListOf()
        while (_stmt.step()) {
          val _item: Installation
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPointId: String
          _tmpPointId = _stmt.getText(_columnIndexOfPointId)
          val _tmpProjectId: String
          _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          val _tmpResearcherId: String
          _tmpResearcherId = _stmt.getText(_columnIndexOfResearcherId)
          val _tmpCameraIp: String
          _tmpCameraIp = _stmt.getText(_columnIndexOfCameraIp)
          val _tmpOsd1: String
          _tmpOsd1 = _stmt.getText(_columnIndexOfOsd1)
          val _tmpOsd2: String
          _tmpOsd2 = _stmt.getText(_columnIndexOfOsd2)
          val _tmpCameraCode: String
          _tmpCameraCode = _stmt.getText(_columnIndexOfCameraCode)
          val _tmpBatteryCode: String
          _tmpBatteryCode = _stmt.getText(_columnIndexOfBatteryCode)
          val _tmpServiceType: String
          _tmpServiceType = _stmt.getText(_columnIndexOfServiceType)
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpAzimuth: Float?
          if (_stmt.isNull(_columnIndexOfAzimuth)) {
            _tmpAzimuth = null
          } else {
            _tmpAzimuth = _stmt.getDouble(_columnIndexOfAzimuth).toFloat()
          }
          val _tmpPhotoUrls: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPhotoUrls)
          _tmpPhotoUrls = __converters.toStringList(_tmp)
          val _tmpLocalPhotosPaths: List<String>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfLocalPhotosPaths)
          _tmpLocalPhotosPaths = __converters.toStringList(_tmp_1)
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncedAt: Long
          _tmpSyncedAt = _stmt.getLong(_columnIndexOfSyncedAt)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpIsBackup: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBackup).toInt()
          _tmpIsBackup = _tmp_2 != 0
          val _tmpIsReinstallation: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsReinstallation).toInt()
          _tmpIsReinstallation = _tmp_3 != 0
          _item = Installation(_tmpId,_tmpPointId,_tmpProjectId,_tmpResearcherId,_tmpCameraIp,_tmpOsd1,_tmpOsd2,_tmpCameraCode,_tmpBatteryCode,_tmpServiceType,_tmpLatitude,_tmpLongitude,_tmpAzimuth,_tmpPhotoUrls,_tmpLocalPhotosPaths,_tmpSyncStatus,_tmpSyncedAt,_tmpTimestamp,_tmpNotes,_tmpIsBackup,_tmpIsReinstallation)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rows still to be sent: those marked 'pending' and those marked 'error', oldest
   * first. A caller walking the list meets earlier records first, and failed ones come back
   * alongside new ones.
   */
  public override suspend fun getPendingSync(): List<Installation> {
    // The two status values are literals in the SQL, so this query does not depend on any constant
    // held elsewhere.
    val _sql: String = "SELECT * FROM installations WHERE syncStatus = 'pending' OR syncStatus = 'error' ORDER BY timestamp ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPointId: Int = getColumnIndexOrThrow(_stmt, "pointId")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "projectId")
        val _columnIndexOfResearcherId: Int = getColumnIndexOrThrow(_stmt, "researcherId")
        val _columnIndexOfCameraIp: Int = getColumnIndexOrThrow(_stmt, "cameraIp")
        val _columnIndexOfOsd1: Int = getColumnIndexOrThrow(_stmt, "osd1")
        val _columnIndexOfOsd2: Int = getColumnIndexOrThrow(_stmt, "osd2")
        val _columnIndexOfCameraCode: Int = getColumnIndexOrThrow(_stmt, "cameraCode")
        val _columnIndexOfBatteryCode: Int = getColumnIndexOrThrow(_stmt, "batteryCode")
        val _columnIndexOfServiceType: Int = getColumnIndexOrThrow(_stmt, "serviceType")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAzimuth: Int = getColumnIndexOrThrow(_stmt, "azimuth")
        val _columnIndexOfPhotoUrls: Int = getColumnIndexOrThrow(_stmt, "photoUrls")
        val _columnIndexOfLocalPhotosPaths: Int = getColumnIndexOrThrow(_stmt, "localPhotosPaths")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfSyncedAt: Int = getColumnIndexOrThrow(_stmt, "syncedAt")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfIsBackup: Int = getColumnIndexOrThrow(_stmt, "isBackup")
        val _columnIndexOfIsReinstallation: Int = getColumnIndexOrThrow(_stmt, "isReinstallation")
        val _result: MutableList<Installation> = mutableListOf()
        while (_stmt.step()) {
          val _item: Installation
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPointId: String
          _tmpPointId = _stmt.getText(_columnIndexOfPointId)
          val _tmpProjectId: String
          _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          val _tmpResearcherId: String
          _tmpResearcherId = _stmt.getText(_columnIndexOfResearcherId)
          val _tmpCameraIp: String
          _tmpCameraIp = _stmt.getText(_columnIndexOfCameraIp)
          val _tmpOsd1: String
          _tmpOsd1 = _stmt.getText(_columnIndexOfOsd1)
          val _tmpOsd2: String
          _tmpOsd2 = _stmt.getText(_columnIndexOfOsd2)
          val _tmpCameraCode: String
          _tmpCameraCode = _stmt.getText(_columnIndexOfCameraCode)
          val _tmpBatteryCode: String
          _tmpBatteryCode = _stmt.getText(_columnIndexOfBatteryCode)
          val _tmpServiceType: String
          _tmpServiceType = _stmt.getText(_columnIndexOfServiceType)
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpAzimuth: Float?
          if (_stmt.isNull(_columnIndexOfAzimuth)) {
            _tmpAzimuth = null
          } else {
            _tmpAzimuth = _stmt.getDouble(_columnIndexOfAzimuth).toFloat()
          }
          val _tmpPhotoUrls: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPhotoUrls)
          _tmpPhotoUrls = __converters.toStringList(_tmp)
          val _tmpLocalPhotosPaths: List<String>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfLocalPhotosPaths)
          _tmpLocalPhotosPaths = __converters.toStringList(_tmp_1)
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpSyncedAt: Long
          _tmpSyncedAt = _stmt.getLong(_columnIndexOfSyncedAt)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpIsBackup: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBackup).toInt()
          _tmpIsBackup = _tmp_2 != 0
          val _tmpIsReinstallation: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsReinstallation).toInt()
          _tmpIsReinstallation = _tmp_3 != 0
          _item = Installation(_tmpId,_tmpPointId,_tmpProjectId,_tmpResearcherId,_tmpCameraIp,_tmpOsd1,_tmpOsd2,_tmpCameraCode,_tmpBatteryCode,_tmpServiceType,_tmpLatitude,_tmpLongitude,_tmpAzimuth,_tmpPhotoUrls,_tmpLocalPhotosPaths,_tmpSyncStatus,_tmpSyncedAt,_tmpTimestamp,_tmpNotes,_tmpIsBackup,_tmpIsReinstallation)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts exactly the rows getPendingSync returns, using the identical WHERE clause. The two
   * agree only while both predicates are edited together.
   */
  public override suspend fun getPendingSyncCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM installations WHERE syncStatus = 'pending' OR syncStatus = 'error'"
    // Read-only, with no transaction, and suspends until the count is ready.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields exactly one row, so the else branch returning 0 is only a
        // fallback. Column 0 holds the count because the query selects nothing else.
        if (_stmt.step()) {
          val _tmp: Int
          // toInt keeps the low 32 bits, so only counts up to 2147483647 come through unchanged.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Not suspending. It returns a cold Flow that runs the count when collected and again each time
   * installations is reported changed, so any insert, update or delete made through this database
   * re-emits the pending count.
   */
  public override fun getPendingSyncCountFlow(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM installations WHERE syncStatus = 'pending' OR syncStatus = 'error'"
    // The false argument runs the query without a transaction. The array names the tables whose
    // changes trigger a re-run.
    return createFlow(__db, false, arrayOf("installations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the rows of one project whose id matches idPattern under SQL LIKE, where % matches any
   * run of characters and _ matches any single one. For example, project 'p' with pattern 'abc%'
   * removes 'abc', 'abc1' and 'abcdef' of that project only. With no ESCAPE clause, a % or _ in
   * the pattern always acts as a wildcard, and SQLite's LIKE ignores ASCII case by default.
   */
  public override suspend fun deleteByProjectAndIdPattern(projectId: String, idPattern: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM installations WHERE projectId = ? AND id LIKE ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // The placeholders are bound in the order they appear: the project first, then the pattern.
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, projectId)
      _argIndex = 2
      _stmt.bindText(_argIndex, idPattern)
      // One step executes the DELETE. Write statements return no rows to iterate.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every installation of the given project in one statement and one transaction. Rows of
   * other projects stay.
   */
  public override suspend fun deleteByProject(projectId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM installations WHERE projectId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, projectId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Records one installation's sync outcome by setting syncStatus and syncedAt together in one
   * statement. timestamp and all other columns keep their values, so the timestamp orderings do
   * not change. An unknown id updates nothing.
   */
  public override suspend fun updateSyncStatus(
    installationId: String,
    status: String,
    timestamp: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE installations SET syncStatus = ?, syncedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Bound in SQL text order: the status, then the syncedAt value, then the id in the WHERE
      // clause.
      _stmt.bindText(_argIndex, status)
      _argIndex = 2
      _stmt.bindLong(_argIndex, timestamp)
      _argIndex = 3
      _stmt.bindText(_argIndex, installationId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Replaces one row's stored photoUrls text without going through Converters. The caller must
   * pass text in the form fromStringList produces, or later reads through toStringList will not
   * rebuild the intended list.
   */
  public override suspend fun updatePhotoUrls(installationId: String, photoUrls: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE installations SET photoUrls = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, photoUrls)
      _argIndex = 2
      _stmt.bindText(_argIndex, installationId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes the rows whose id equals the given one. No match is not an error.
   */
  public override suspend fun deleteById(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM installations WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Empties the table and keeps its schema. As a change to installations, it also makes
   * getPendingSyncCountFlow emit again, now 0.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM installations"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // There is nothing to bind, and one step removes all rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Purges rows marked 'synced' whose syncedAt is strictly before the cutoff. With a cutoff of
   * 1000, a row synced at 999 is removed and one synced at 1000 stays. Rows in any other status
   * are kept whatever their age, so 'pending' and 'error' rows are never removed here.
   */
  public override suspend fun deleteOldSynced(timestamp: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM installations WHERE syncStatus = 'synced' AND syncedAt < ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The cutoff is bound as an integer so it compares numerically with the syncedAt values
      // written through bindLong.
      _stmt.bindLong(_argIndex, timestamp)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list, so no converter instances are supplied to this class from outside. It
     * builds its own Converters in __converters instead.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
