/*
 * Builds the open helper and the invalidation tracker for this database, and gives the schema
 * delegate static access to its state. The open helper's callback wraps a schema delegate bound to
 * this instance, so the delegate can store the opened database, set up the tracker and read the
 * callbacks list.
 */
package com.pelsaza.mubert.source.local.database;

import java.util.List;

import unnamed.DatabaseConfig;
import unnamed.OpenHelperCallback;
import unnamed.SchemaDelegate;
import unnamed.SqlDatabase;
import unnamed.SqlOpenHelper;
import unnamed.TableTracker;

public class DataBase_Impl
  extends DataBase
{
  // Accessors used by the schema delegate to reach the database state.
  public static SqlDatabase initOpenHelper(DataBase_Impl impl, SqlDatabase database)
  {
    // Stores the database on the instance and hands back the same object.
    impl.database = database;
    return database;
  }
  
  public static List getCallbacks(DataBase_Impl impl)
  {
    // The six list getters all return the same live callbacks field, not a copy.
    return impl.callbacks;
  }
  
  public static List getCallbackItems(DataBase_Impl impl)
  {
    return impl.callbacks;
  }
  
  public static void setOpenHelper(DataBase_Impl impl, SqlDatabase database)
  {
    // Lets the delegate start table tracking on the given database.
    impl.initTracker(database);
  }
  
  public static List getCallbackNames(DataBase_Impl impl)
  {
    return impl.callbacks;
  }
  
  public static List getCallbackEntries(DataBase_Impl impl)
  {
    return impl.callbacks;
  }
  
  public static List getCallbackSnapshot(DataBase_Impl impl)
  {
    return impl.callbacks;
  }
  
  public static List getCallbackList(DataBase_Impl impl)
  {
    return impl.callbacks;
  }
  
  @Override
  public SqlOpenHelper createOpenHelper(DatabaseConfig config)
  {
    // The delegate is bound to this instance with the number 1, and two fixed strings go to the
    // callback unchanged.
    OpenHelperCallback openHelperCallback = new OpenHelperCallback(config, new SchemaDelegate(this, 1), "002f1d13cc48ebbb98f5148e710afbcd", "5273b6233230bd8d154292ed8dc03c92");
    SqlOpenHelper.Configuration.Builder builder = SqlOpenHelper.Configuration.builder(config.context);
    builder.name(config.name);
    builder.callback(openHelperCallback);
    SqlOpenHelper.Configuration configuration = builder.build();
    // The config's own factory makes the helper, using the config's name and the callback above.
    return config.openHelperFactory.create(configuration);
  }
  
  @Override
  public TableTracker createInvalidationTracker()
  {
    // Only the "Codes" table is watched for changes.
    return new TableTracker(this, new String[] { "Codes" });
  }
}
