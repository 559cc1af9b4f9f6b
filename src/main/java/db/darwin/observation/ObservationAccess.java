/*
 * Reads, inserts, updates and deletes rows of the observation table, converting between those rows
 * and Observation objects. The constructor prepares one statement per operation on the given
 * connection. Each method then rebinds its statement's parameters and runs it, so statements are
 * reused across calls and calls on one instance must not overlap. Rows are addressed by the pair
 * obj_id and obs_id. Column order is shared with Observation: select relies on its ResultSet
 * constructor reading by position, while insert and update bind parameters from its getters.
 */
package db.darwin.observation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class ObservationAccess
{
  /**
   * Static, so it is shared by every instance, and constructing a new ObservationAccess replaces
   * it for all of them. Statements already prepared stay tied to the connection they were prepared
   * on.
   */
  static Connection conex;
  int contador=0;
  /**
   * Prepared once in the constructor and rebound by each call. Every method sets all of its
   * statement's parameters before executing, so no value carries over from an earlier call.
   */
  private PreparedStatement pstselObservation;
  private PreparedStatement pstinsObservation;
  private PreparedStatement pstupdObservation;
  private PreparedStatement pstdelObservation;

  /**
   * The order of this column list fixes the indexes 1 to 27 that Observation(ResultSet) reads; the
   * tab characters are only whitespace inside the SQL.
   */
  private String
    selObservation=("SELECT  obj_id, obs_id, otry_id, tel_id, ins_id, obt_id, priv_id, "+
                    "\t obs_ingest, obs_ra, obs_de, obs_ha, " +
                    "obs_equinox, obs_raicrs, obs_deicrs,  obs_initime, "+
                    "obs_endtime, obs_exptime,  obs_hjdmid, obs_iniutc, obs_endutc, "+
                    " obs_lst, obs_azstart, obs_azend, obs_elstart, obs_elend, obs_hastart, obs_haend "+  
                    "  FROM  observation  "+ 
                    "  WHERE obj_id  = ? AND obs_id  = ? ");

  /**
   * Placeholders 1 to 27 follow the same column order as the SELECT, and insert binds them in that
   * order.
   */
  private String 
    insObservation=("INSERT INTO observation "+
                    "   ( obj_id, obs_id, otry_id, tel_id, ins_id, obt_id, priv_id, "+
     "\t obs_ingest, obs_ra, obs_de, obs_ha, " +
       "obs_equinox, obs_raicrs, obs_deicrs,  obs_initime, "+
       "obs_endtime, obs_exptime,  obs_hjdmid, obs_iniutc, obs_endutc, "+
       " obs_lst, obs_azstart, obs_azend, obs_elstart, obs_elend, obs_hastart, obs_haend "+        
        ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)   "); 

  /**
   * The 25 non-key columns take placeholders 1 to 25 and the key moves to the end, with obj_id at
   * 26 and obs_id at 27. Every index in update is therefore two lower than the matching one in
   * insert; for example, obs_lst is 21 in insert and 19 here.
   */
  private String
    updObservation= ("UPDATE observation SET  "+ 
                      "   otry_id\t\t= ? ,"+  
                      "   tel_id\t\t= ? ,"+
                      "   ins_id\t\t= ? ,"+
                      "   obt_id\t\t= ? ,"+
                      "   priv_id\t\t= ? ,"+
                      "   obs_ingest\t= ? ,"+
                      "   obs_ra\t\t= ? ,"+
                      "   obs_de\t\t= ? ,"+
                      "   obs_ha\t\t= ? ,"+
                      "   obs_equinox\t= ? ,"+
                      "   obs_raicrs\t= ? ,"+
                      "   obs_deicrs\t= ? ,"+
                      "   obs_initime\t= ? ,"+
                      "   obs_endtime\t= ? ,"+
                      "   obs_exptime\t= ? ,"+
                      "   obs_hjdmid\t= ? ,"+
                      "   obs_iniutc\t= ? ,"+
                      "   obs_endutc\t= ? ,"+
                      "   obs_lst\t\t= ? ,"+
                      "   obs_azstart\t= ? ,"+
                      "   obs_azend\t\t= ? ,"+
                      "   obs_elstart\t= ? ,"+
                      "   obs_elend\t\t= ? ,"+
                      "   obs_hastart\t= ? ,"+
                      "   obs_haend\t\t= ? "+
                      "WHERE obj_id   \t= ?  "+
                      "AND obs_id=?");

  private String
    delObservation=("DELETE FROM Observation "+
                     "WHERE obj_id = ? AND obs_id = ?");

  /**
   * The connection must stay open for as long as this object is used, since every method executes
   * one of the statements prepared on it here.
   */
  public ObservationAccess(Connection con) throws SQLException 
  {
    conex=con;
    pstselObservation=conex.prepareStatement(selObservation);
    pstinsObservation=conex.prepareStatement(insObservation);
    pstupdObservation=conex.prepareStatement(updObservation);
    pstdelObservation=conex.prepareStatement(delObservation);
  }
  
  public Observation select (Integer obj_id, Integer obs_id) throws SQLException
  {
    // setInt takes a primitive int, so a null obj_id or obs_id fails with NullPointerException on
    // unboxing before any query runs.
    pstselObservation.setInt(1,obj_id); 		            	
    pstselObservation.setInt(2,obs_id);
    ResultSet resselObservation=pstselObservation.executeQuery();
    // Positions the cursor on the first matching row, which the Observation constructor then
    // reads, so the key is expected to match a row.
    resselObservation.next();
    Observation salida= new Observation(resselObservation);
    // The Observation has already copied every column into its own fields, so the returned object
    // does not depend on the closed result set.
    resselObservation.close();
    return salida;    
  };
  
  public int insert(Observation observation) throws SQLException
  { 
    // The Integer keys unbox into setInt, so null keys raise NullPointerException; the remaining
    // fields are bound in the column order of insObservation.
    pstinsObservation.setInt      (1 ,observation.getObjId());         
    pstinsObservation.setInt      (2 ,observation.getObsId());       
    pstinsObservation.setString   (3 ,observation.getOtryId());       
    pstinsObservation.setString   (4 ,observation.getTelId());        
    pstinsObservation.setString   (5 ,observation.getInsId());        
    pstinsObservation.setString   (6 ,observation.getObtId());        
    pstinsObservation.setString   (7 ,observation.getPrivId());       
    pstinsObservation.setTimestamp(8 ,observation.getObsIngest());    
    pstinsObservation.setObject   (9 ,observation.getObsRa(), Types.DOUBLE);        
    pstinsObservation.setObject   (10,observation.getObsDe(), Types.DOUBLE);        
    pstinsObservation.setObject   (11,observation.getObsHa(), Types.DOUBLE);        
    pstinsObservation.setObject   (12,observation.getObsEquinox(), Types.DOUBLE);   
    pstinsObservation.setObject   (13,observation.getObsRaicrs(), Types.DOUBLE);    
    pstinsObservation.setObject   (14,observation.getObsDeicrs(), Types.DOUBLE);    
    pstinsObservation.setTimestamp(15,observation.getObsInitime());       
    pstinsObservation.setTimestamp(16,observation.getObsEndtime());        
    pstinsObservation.setObject(17,observation.getObsExptime(), Types.DOUBLE);    
    pstinsObservation.setObject(18,observation.getObsHjdmid(), Types.DOUBLE);     
    pstinsObservation.setObject(19,observation.getObsIniutc(), Types.DOUBLE);     
    pstinsObservation.setObject(20,observation.getObsEndutc(), Types.DOUBLE);     
    // A null double field is bound as a SQL NULL of type DOUBLE.
    if (observation.getObsLst()!=null)
      pstinsObservation.setDouble(21,observation.getObsLst());       
    else 
          pstinsObservation.setNull(21,Types.DOUBLE);
    // setDouble takes a primitive double, so each of these fields is tested for null first;
    // unboxing a null Double would throw NullPointerException.
    if (observation.getObsAzstart()!=null)
      pstinsObservation.setDouble(22,observation.getObsAzstart());       
    else 
       pstinsObservation.setNull(22,Types.DOUBLE);
    if (observation.getObsAzend()!=null)
       pstinsObservation.setDouble(23,observation.getObsAzend()); 
    else
     pstinsObservation.setNull(23,Types.DOUBLE);
    if (observation.getObsElstart()!=null)
      pstinsObservation.setDouble(24,observation.getObsElstart()); 
    else
       pstinsObservation.setNull(24,Types.DOUBLE); 
    if (observation.getObsElend()!=null)
          pstinsObservation.setDouble(25,observation.getObsElend()); 
    else
            pstinsObservation.setNull(25,Types.DOUBLE);  
    if (observation.getObsHastart()!=null)
            pstinsObservation.setDouble(26,observation.getObsHastart()); 
    else
              pstinsObservation.setNull(26,Types.DOUBLE);
    if (observation.getObsHaend()!=null)
              pstinsObservation.setDouble(27,observation.getObsHaend());
    else
                pstinsObservation.setNull(27,Types.DOUBLE);
                 
    // Returns the row count from executeUpdate, which is 1 for the single inserted row.
    return pstinsObservation.executeUpdate();
  }
/**
 * Overwrites all 25 non-key columns of the matching row with the object's fields. The key fields
 * only select the row, so this method cannot change them.
 */
public int update(Observation observation) throws SQLException
  {
    // The key takes parameters 26 and 27 because the WHERE clause comes after the 25 SET
    // placeholders. Binding it first is harmless, since setter calls may come in any order before
    // execution.
    pstupdObservation.setInt      (26,observation.getObjId());  
    pstupdObservation.setInt      (27,observation.getObsId());
    pstupdObservation.setString   (1 ,observation.getOtryId());
    pstupdObservation.setString   (2 ,observation.getTelId());
    pstupdObservation.setString   (3 ,observation.getInsId());
    pstupdObservation.setString   (4 ,observation.getObtId());
    pstupdObservation.setString   (5 ,observation.getPrivId());
    pstupdObservation.setTimestamp(6 ,observation.getObsIngest());
    pstupdObservation.setObject   (7 ,observation.getObsRa(), Types.DOUBLE);
    pstupdObservation.setObject   (8 ,observation.getObsDe(), Types.DOUBLE);
    pstupdObservation.setObject   (9 ,observation.getObsHa(), Types.DOUBLE);
    pstupdObservation.setObject   (10,observation.getObsEquinox(), Types.DOUBLE);
    pstupdObservation.setObject   (11,observation.getObsRaicrs(), Types.DOUBLE);
    pstupdObservation.setObject   (12,observation.getObsDeicrs(), Types.DOUBLE);
    pstupdObservation.setTimestamp(13,observation.getObsInitime());
    pstupdObservation.setTimestamp(14,observation.getObsEndtime());
    pstupdObservation.setObject   (15,observation.getObsExptime(), Types.DOUBLE);
    pstupdObservation.setObject   (16,observation.getObsHjdmid(), Types.DOUBLE);
    pstupdObservation.setObject   (17,observation.getObsIniutc(), Types.DOUBLE);
    pstupdObservation.setObject   (18,observation.getObsEndutc(), Types.DOUBLE);
    // As in insert, a null double field is bound as a SQL NULL of type DOUBLE.
    if (observation.getObsLst()!=null)
      pstupdObservation.setDouble  (19,observation.getObsLst());         
    else 
       pstupdObservation.setNull(19,Types.DOUBLE);
    if (observation.getObsAzstart()!=null)
      pstupdObservation.setDouble(20,observation.getObsAzstart());       
    else 
        pstupdObservation.setNull(20,Types.DOUBLE);
    if (observation.getObsAzend()!=null)
       pstupdObservation.setDouble(21,observation.getObsAzend()); 
    else
      pstupdObservation.setNull(21,Types.DOUBLE);
    if (observation.getObsElstart()!=null)
      pstupdObservation.setDouble(22,observation.getObsElstart()); 
    else
         pstupdObservation.setNull(22,Types.DOUBLE); 
    if (observation.getObsElend()!=null)
          pstupdObservation.setDouble(23,observation.getObsElend()); 
    else
              pstupdObservation.setNull(23,Types.DOUBLE);  
    if (observation.getObsHastart()!=null)
              pstupdObservation.setDouble(24,observation.getObsHastart()); 
    else
                pstupdObservation.setNull(24,Types.DOUBLE);
    if (observation.getObsHaend()!=null)
                pstupdObservation.setDouble(25,observation.getObsHaend());
    else
                  pstupdObservation.setNull(25,Types.DOUBLE);      
    // Returns the row count reported for the update, which is 0 when no row has that obj_id and
    // obs_id pair.
    return pstupdObservation.executeUpdate();
  }
  
  public int delete(Integer obj_id,Integer obs_id) throws SQLException
  {
    // As in select, the Integer arguments unbox into setInt, so a null argument raises
    // NullPointerException.
    pstdelObservation.setInt(1,obj_id);
    pstdelObservation.setInt(2,obs_id);
    // Returns how many rows were deleted, which is 0 when no row has that key pair.
    return pstdelObservation.executeUpdate();
  }  
}
