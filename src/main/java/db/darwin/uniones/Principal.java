/*
 * Holds one row of the principal relation as nullable wrapper fields, built either from twenty
 * values passed in or from the current row of a ResultSet read by column position. Nothing is
 * changed after construction; each getter returns its field as stored.
 * PrincipalAccess.selectAsArray builds one instance per result row, so the positional reads here
 * must follow the column order of its select list.
 */
package db.darwin.uniones;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class Principal {

	private Integer obj_id=null, obs_id=null;
	private String otry_id=null, tel_id=null, ins_id=null, obt_id=null, priv_id=null, obt_name=null,
				   nam_blanks=null, nam_noblanks=null; 
	private Boolean onam_princ=null;
	private Double obs_raicrs=null, obs_deicrs=null;
	private Timestamp obs_initime=null, obs_endtime=null;
	private Double obs_exptime=null;
	private String otry_abrev=null, tel_abrev=null, ins_abrev=null, priv_name=null;
	
	
	/**
	 * Stores each argument as given, with no checks, so any field may be null.
	 */
	public Principal(Integer obj_id, Integer obs_id, String otry_id, String tel_id, String ins_id, String obt_id,
			         String priv_id, String obt_name, String nam_blanks, String nam_noblanks, Boolean onam_princ,
			         Double obs_raicrs, Double obs_deicrs, Timestamp obs_initime, Timestamp obs_endtime,
			         Double obs_exptime, String otry_abrev, String tel_abrev, String ins_abrev, String priv_name){
		this.obj_id=obj_id;
		this.obs_id=obs_id;
		this.otry_id=otry_id;
		this.tel_id=tel_id;
		this.ins_id=ins_id;
		this.obt_id=obt_id;
		this.priv_id=priv_id;
		this.obt_name=obt_name;
		this.nam_blanks=nam_blanks;
		this.nam_noblanks=nam_noblanks;
		this.onam_princ=onam_princ;
		this.obs_raicrs=obs_raicrs;
		this.obs_deicrs=obs_deicrs;
		this.obs_initime=obs_initime;
		this.obs_endtime=obs_endtime;
		this.obs_exptime=obs_exptime;
		this.otry_abrev=otry_abrev;
		this.tel_abrev=tel_abrev;
		this.ins_abrev=ins_abrev;
		this.priv_name=priv_name;
	}
	
	/**
	 * Reads columns 1 to 20 of the row the cursor is on, so the caller must already have called
	 * next() and the query must list the columns in this order, as PrincipalAccess.selPrincipal
	 * does.
	 */
	public Principal(ResultSet resset) throws SQLException{
		// getInt returns 0 for SQL NULL and no wasNull check follows, so a NULL obj_id or obs_id
		// arrives here as 0, not null.
		this.obj_id=new Integer(resset.getInt(1));
		this.obs_id=new Integer(resset.getInt(2));
		this.otry_id=resset.getString(3);
		this.tel_id=resset.getString(4);
		this.ins_id=resset.getString(5);
		this.obt_id=resset.getString(6);
		this.priv_id=resset.getString(7);
		this.obt_name=resset.getString(8);
		this.nam_blanks=resset.getString(9);
		this.nam_noblanks=resset.getString(10);
		this.onam_princ=new Boolean(resset.getBoolean(11));
		// getBoolean returns false for SQL NULL, so wasNull, called right after the read it refers
		// to, turns that back into null; the same pattern follows each getDouble.
		if (resset.wasNull()) onam_princ=null;
		this.obs_raicrs=new Double(resset.getDouble(12));
		if (resset.wasNull()) obs_raicrs=null;
		this.obs_deicrs=new Double(resset.getDouble(13));
		if (resset.wasNull()) obs_deicrs=null;
		// getTimestamp and getString already return null for SQL NULL, so these columns need no
		// wasNull check.
		this.obs_initime= resset.getTimestamp(14);
		this.obs_endtime= resset.getTimestamp(15);
		this.obs_exptime=new Double(resset.getDouble(16));
		if (resset.wasNull()) obs_exptime=null;
		this.otry_abrev=resset.getString(17);
		this.tel_abrev=resset.getString(18);
		this.ins_abrev=resset.getString(19);
		this.priv_name=resset.getString(20);
	}

	public Integer getObjId(){
		return this.obj_id;
	}
	public Integer getObsId(){
		return this.obs_id;
	}
	public String getOtryId(){
		return this.otry_id;
	}
	public String getTelId(){
		return this.tel_id;
	}
	public String getInsId(){
		return this.ins_id;
	}
	public String getObtId(){
		return this.obt_id;
	}
	public String getPrivId(){
		return this.priv_id;
	}
	public String getObtName(){
		return this.obt_name;
	}
	public String getNamBlanks(){
		return this.nam_blanks;
	}
	public String getNamNoblanks(){
		return this.nam_noblanks;
	}
	public Boolean getOnamPrinc(){
		return this.onam_princ;
	}
	public Double getObsRaicrs(){
		return this.obs_raicrs;
	}
	public Double getObsDeicrs(){
		return this.obs_deicrs;
	}
	public Timestamp getObsInitime(){
		return this.obs_initime;
	}
	public Timestamp getObsEndtime(){
		return this.obs_endtime;
	}
	public Double getObsExptime(){
		return this.obs_exptime;
	}
	public String getOtryAbrev(){
		return this.otry_abrev;
	}
	public String getTelAbrev(){
		return this.tel_abrev;
	}
	public String getInsAbrev(){
		return this.ins_abrev;
	}
	public String getPrivName(){
		return this.priv_name;
	}


	
	
}
