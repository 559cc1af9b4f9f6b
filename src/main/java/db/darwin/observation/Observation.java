/*
 * Holds one row of the observation table: two integer keys, five string identifiers, three
 * timestamps and seventeen double values, each kept as a wrapper object so that a missing value
 * can be null. An instance is filled field by field through the first constructor or from the
 * current row of a query result through the second. The second constructor reads columns by
 * position, in the same order as the SELECT in ObservationAccess. The getters hand the values
 * back, and ObservationAccess uses them to bind its INSERT and UPDATE parameters.
 */
package db.darwin.observation;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class Observation
{
  /**
   * Together with obs_id this forms the key that ObservationAccess matches in the WHERE clauses of
   * select, update and delete.
   */
  private Integer   obj_id  = null;
  private Integer   obs_id  = null;
  private String    otry_id = null;
  private String    tel_id  = null;
  private String    ins_id  = null;
  private String    obt_id  = null;
  private String  priv_id = null; 
  private Timestamp             obs_ingest = null;
  private Double    obs_ra     = null;
  private Double    obs_de     = null;
  private Double    obs_ha     = null;
  private Double    obs_equinox= null;
  private Double    obs_raicrs = null;
  private Double    obs_deicrs = null;
  private Timestamp             obs_initime = null;
  private Timestamp             obs_endtime = null;
  private Double    obs_exptime= null;
  private Double    obs_hjdmid = null;
  private Double    obs_iniutc = null;
  private Double    obs_endutc = null;
  private Double    obs_lst    = null;
  private Double    obs_azstart= null;
  private Double    obs_azend  = null;
  private Double    obs_elstart= null;
  private Double    obs_elend  = null;
  private Double    obs_hastart= null;
  private Double    obs_haend  = null;
  
  //constructores
  public Observation(Integer  Pobj_id, Integer  Pobs_id, String Potry_id, 
                   String Ptel_id,   String Pins_id,  String Pobt_id,
                   String Ppriv_id,  Timestamp  Pobs_ingest,Double Pobs_ra,   Double Pobs_de, 
                   Double Pobs_ha,   Double Pobs_equinox,Double Pobs_raicrs,  Double Pobs_deicrs, 
                   Timestamp Pobs_initime, Timestamp Pobs_endtime, Double Pobs_exptime, Double Pobs_hjdmid,
                   Double Pobs_iniutc, Double Pobs_endutc, Double Pobs_lst,   Double Pobs_azstart, 
                   Double Pobs_azend,  Double Pobs_elstart,Double Pobs_elend, Double Pobs_hastart, 
                   Double Pobs_haend)
  {
    // Stores each argument as given, with no checks, so any field may end up null. The parameter
    // order follows the column order of the table's SELECT and INSERT lists.
    obj_id   = Pobj_id;
    obs_id   = Pobs_id;
    otry_id  = Potry_id;
    tel_id   = Ptel_id;
    ins_id   = Pins_id;
    obt_id   = Pobt_id;
    priv_id  = Ppriv_id;
    obs_ingest = Pobs_ingest;
    obs_ra   = Pobs_ra;
    obs_de   = Pobs_de;
    obs_ha   = Pobs_ha;
    obs_equinox=Pobs_equinox;
    obs_raicrs=Pobs_raicrs;
    obs_deicrs=Pobs_deicrs;
    obs_initime= Pobs_initime;
    obs_endtime= Pobs_endtime;
    obs_exptime= Pobs_exptime;
    obs_hjdmid = Pobs_hjdmid;
    obs_iniutc = Pobs_iniutc;
    obs_endutc = Pobs_endutc;
    obs_lst    = Pobs_lst;
    obs_azstart= Pobs_azstart;
    obs_azend  = Pobs_azend;
    obs_elstart= Pobs_elstart;
    obs_elend  = Pobs_elend;
    obs_hastart= Pobs_hastart;
    obs_haend  = Pobs_haend;
  }
  
  /**
   * Reads the current row of a cursor that the caller has already positioned with next(). Indexes
   * 1 to 27 assume the column order of the SELECT in ObservationAccess, so reordering that list
   * would put values into the wrong fields without any error.
   */
  public Observation(ResultSet resset) throws SQLException
  {
    // getInt returns 0 for a SQL NULL and no wasNull check follows, so a NULL key comes back as 0
    // rather than null.
    obj_id   =  new Integer(resset.getInt(1));
    obs_id   =  new Integer(resset.getInt(2));
    // getString and getTimestamp return null for a SQL NULL, so these columns need no wasNull
    // check.
    otry_id  =  resset.getString(3);
    tel_id   =  resset.getString(4);
    ins_id   =  resset.getString(5);
    obt_id   =  resset.getString(6);
    priv_id  =  resset.getString(7);
    obs_ingest= resset.getTimestamp(8);
    // getDouble returns 0.0 for a SQL NULL, so every double read is followed at once by wasNull,
    // which reports only on the column read last; putting another read between the pair would test
    // the wrong column. For example, a NULL obs_ra is first wrapped as 0.0 and then replaced by
    // null.
    obs_ra   =  new Double(resset.getDouble(9));
    if (resset.wasNull()) obs_ra=null;
    obs_de   = new Double(resset.getDouble(10));
    if (resset.wasNull()) obs_de=null;
    obs_ha   = new Double(resset.getDouble(11));
    if (resset.wasNull()) obs_ha=null;
    obs_equinox= new Double(resset.getDouble(12));
    if (resset.wasNull()) obs_equinox=null;
    obs_raicrs= new Double(resset.getDouble(13));
    if (resset.wasNull()) obs_raicrs=null;
    obs_deicrs= new Double(resset.getDouble(14));
    if (resset.wasNull()) obs_deicrs=null;
    obs_initime= resset.getTimestamp(15);
    obs_endtime = resset.getTimestamp(16);
    obs_exptime= new Double(resset.getDouble(17));
    if (resset.wasNull()) obs_exptime=null;
    obs_hjdmid = new Double(resset.getDouble(18));
    if (resset.wasNull()) obs_hjdmid=null;
    obs_iniutc = new Double(resset.getDouble(19));
    if (resset.wasNull()) obs_iniutc=null;
    obs_endutc = new Double(resset.getDouble(20));
    if (resset.wasNull()) obs_endutc=null;
    obs_lst    = new Double(resset.getDouble(21));
    if (resset.wasNull()) obs_lst=null;
    obs_azstart= new Double(resset.getDouble(22));
    if (resset.wasNull()) obs_azstart=null;
    obs_azend  = new Double(resset.getDouble(23));
    if (resset.wasNull()) obs_azend=null;
    obs_elstart= new Double(resset.getDouble(24));
    if (resset.wasNull()) obs_elstart=null;
    obs_elend  = new Double(resset.getDouble(25));
    if (resset.wasNull()) obs_elend=null;
    obs_hastart= new Double(resset.getDouble(26));
    if (resset.wasNull()) obs_hastart=null;
    obs_haend  = new Double(resset.getDouble(27));
    if (resset.wasNull()) obs_haend=null;  
  }
  
  //getters
  public Integer   getObjId  (){return  obj_id;} 
  /**
   * Each getter returns the stored reference directly, so a null means the value was NULL in the
   * row or was passed as null to the constructor.
   */
  public Integer   getObsId  (){return  obs_id;} 
  public String    getOtryId  (){return otry_id;} 
  public String    getTelId   (){return tel_id;} 
  public String    getInsId   (){return ins_id;} 
  public String    getObtId   (){return obt_id;} 
  public String    getPrivId  (){return priv_id;}
  public Timestamp getObsIngest ()   {return obs_ingest ;}
  public Double  getObsRa()          {return obs_ra;}
  public Double  getObsDe()          {return obs_de;}
  public Double  getObsHa()          {return obs_ha;}
  public Double  getObsEquinox()     {return obs_equinox;}
  public Double  getObsRaicrs()      {return obs_raicrs;}
  public Double  getObsDeicrs()      {return obs_deicrs;}
  public Timestamp getObsInitime ()   {return obs_initime ;}
  public Timestamp getObsEndtime ()   {return obs_endtime ;}
  public Double  getObsExptime ()    {return obs_exptime ;}
  public Double  getObsHjdmid  ()    {return obs_hjdmid ;}
  public Double  getObsIniutc  ()    {return obs_iniutc ;}
  public Double  getObsEndutc  ()    {return obs_endutc ;}
  public Double  getObsLst()         {return obs_lst;}
  public Double  getObsAzstart()     {return obs_azstart;}
  public Double  getObsAzend()       {return obs_azend;}
  public Double  getObsElstart()     {return obs_elstart;}
  public Double  getObsElend()       {return obs_elend;}
  public Double  getObsHastart()     {return obs_hastart;}
  public Double  getObsHaend()       {return obs_haend;}
  
  
}
