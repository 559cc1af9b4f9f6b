/*
 * Builds and runs filtered queries on the principal relation over a Connection the caller supplies
 * and keeps open. Each count, select or array method gets its WHERE clause from creaWhere, which
 * also fills a Vector with the string bind values in placeholder order; setParams then binds them
 * before execution. The FormParams overloads pass the form's name list, a coordinate box and a
 * time window, and leave the other filters null. select returns an open ResultSet whose statement
 * the caller must close; selectAsArray reads it into Principal objects and closes it.
 */
package db.darwin.uniones;

import darwin.web.arc.FormParams;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;

import utiles.StringUtils;

public class PrincipalAccess {

	private Connection conex;
	
	/**
	 * The column order here is the order in which Principal(ResultSet) reads positions 1 to 20.
	 */
	private final String selPrincipal = "SELECT " +
			" obj_id, obs_id, otry_id, tel_id, ins_id, obt_id, priv_id,   obt_name,"+
			"  nam_blanks, nam_noblanks, onam_princ, "+
			"\t obs_raicrs, obs_deicrs, "+
			" obs_initime, obs_endtime, obs_exptime,"+
			"  otry_abrev, tel_abrev, ins_abrev, priv_name "+
			"  FROM  principal  ";
			/**
			 * Uses the same FROM and the same creaWhere output as selPrincipal, so for equal
			 * filters the count matches the number of rows select returns.
			 */
			private final String selCntPrincipal = "SELECT  count(*)   FROM  principal  ";
	
	
	public PrincipalAccess(Connection con) throws SQLException{
		this.conex=con;

	}
	
	/**
	 * Closing the statement in the finally block also releases its ResultSet, on success or on
	 * error.
	 */
	public int selectCount(String[] otry_id, String[] ins_id, String[] obt_id,
			String[] priv_id, String[] nam_blanks, Double[] coords,
			Timestamp[] timeobs, Double[] obs_exptime) throws SQLException{
	
		Vector params = new Vector();
		String ordenSql = selCntPrincipal +  creaWhere(otry_id,ins_id,obt_id,priv_id,nam_blanks,coords,timeobs,obs_exptime,params);
		PreparedStatement statement = this.conex.prepareStatement(ordenSql);
		try {
		setParams(statement, params);
		
		System.out.println(ordenSql);
		ResultSet resselPrincipal = statement.executeQuery();
		// count(*) with no GROUP BY always yields exactly one row, so the result of next() is not
		// checked.
		resselPrincipal.next();
		return resselPrincipal.getInt(1);
		} finally { statement.close(); }
	}
	
	/**
	 * Returns -1 when the query throws, which keeps failure apart from a real count of zero.
	 */
	public int selectCount(FormParams formParams){
		int salida=-1;
		try {
			salida = selectCount(null, 
					null, 
					null, 
					null, 
					formParams.getObjList(), 
					new Double[]{formParams.getRa(),formParams.getDe(),formParams.getRad()},
					new Timestamp[]{formParams.getDateIni(),formParams.getDateEnd()}, 
					null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return salida;
	}

	/**
	 * order 1 to 8 each append one ORDER BY; null or any other value adds none and leaves row
	 * order to the database.
	 */
	public ResultSet select(String[] otry_id, String[] ins_id, String[] obt_id,
			String[] priv_id, String[] nam_blanks, Double[] coords,
			Timestamp[] timeobs, Double[] obs_exptime, Integer order) throws SQLException{
		
		Vector params = new Vector();
		String ordenSql = selPrincipal +  creaWhere(otry_id,ins_id,obt_id,priv_id,nam_blanks,coords,timeobs,obs_exptime,params);
		if (order!=null){
			if (order.intValue()==1){
				ordenSql += " ORDER BY nam_blanks, obs_initime, otry_abrev, tel_abrev, ins_abrev";
			}
			if (order.intValue()==2){
				ordenSql += " ORDER BY obs_raicrs, obs_deicrs, obs_initime, otry_abrev, tel_abrev, ins_abrev ";
			}
			if (order.intValue()==3){
				ordenSql += " ORDER BY obs_initime, obs_endtime, otry_abrev, tel_abrev, ins_abrev ";
			}
			if (order.intValue()==4){
				ordenSql += " ORDER BY obs_exptime, obs_initime, otry_abrev, tel_abrev, ins_abrev ";
			}
			if (order.intValue()==5){
				ordenSql += " ORDER BY otry_abrev, tel_abrev, ins_abrev, obs_initime ";
			}
			if (order.intValue()==6){
				ordenSql += " ORDER BY tel_abrev, otry_abrev, ins_abrev, obs_initime ";
			}
			if (order.intValue()==7){
				ordenSql += " ORDER BY ins_abrev, otry_abrev, tel_abrev, obs_initime ";
			}
			if (order.intValue()==8){
				ordenSql += " ORDER BY priv_name, otry_abrev, tel_abrev, ins_abrev, obs_initime ";
			}
			
		}
		// This statement stays open after return; whoever uses the ResultSet closes it through
		// getStatement().
		PreparedStatement statement = this.conex.prepareStatement(ordenSql);
		setParams(statement, params);
		ResultSet resselPrincipal = statement.executeQuery();
		return resselPrincipal;	
	}
	
	public ResultSet select(FormParams formParams) throws SQLException{
		return select(null, 
				null, 
				null, 
				null, 
				formParams.getObjList(),
				new Double[]{formParams.getRa(),formParams.getDe(),formParams.getRad()},
				new Timestamp[]{formParams.getDateIni(),formParams.getDateEnd()}, 
				null,
				formParams.getOrderBy());
	}
	/**
	 * Returns an empty array, not null, when nothing matches.
	 */
	public Principal[] selectAsArray(String[] otry_id, String[] ins_id, String[] obt_id,
			String[] priv_id, String[] nam_blanks, Double[] coords,
			Timestamp[] timeobs, Double[] obs_exptime, Integer order) throws SQLException{

		ResultSet resselPrincipal = this.select(otry_id, ins_id, obt_id, priv_id, nam_blanks, coords, timeobs, obs_exptime, order);
		Vector tmp = new Vector();
		// The finally block closes the statement even if building a Principal throws partway
		// through the rows.
		try { while (resselPrincipal.next()){ tmp.add(new Principal(resselPrincipal)); } }
		finally { resselPrincipal.getStatement().close(); }
		if (tmp.size()>0){ return (Principal[]) tmp.toArray(new Principal[0]); }
		else{ return new Principal[0]; }

	}

	public Principal[] selectAsArray(FormParams formParams) throws SQLException{
		return selectAsArray(null, 
				null, 
				null, 
				null, 
				formParams.getObjList(),
				new Double[]{formParams.getRa(),formParams.getDe(),formParams.getRad()},
				new Timestamp[]{formParams.getDateIni(),formParams.getDateEnd()}, 
				null,
				formParams.getOrderBy());
	}

	
	
	/**
	 * Binds value i at placeholder i+1 as a String. Every value creaWhere adds is a String; the
	 * coordinate, time and exposure filters write their values into the SQL text and add no
	 * parameters.
	 */
	private void setParams(PreparedStatement statement, Vector params) throws SQLException{
		for (int i=0;i<params.size();i++){
			statement.setString(i+1, (String) params.get(i));
		}
	}

	/**
	 * Returns only the clause text; the bind values go into a new Vector that is then dropped.
	 */
	private String creaWhere(String[] otry_id, String[] ins_id, String[] obt_id,
			String[] priv_id, String[] nam_blanks, Double[] coords,
			Timestamp[] timeobs, Double[] obs_exptime) throws SQLException{
		return creaWhere(otry_id,ins_id,obt_id,priv_id,nam_blanks,coords,timeobs,obs_exptime,new Vector());
	}

	private String creaWhere(String[] otry_id, String[] ins_id, String[] obt_id,
			String[] priv_id, String[] nam_blanks, Double[] coords,
			Timestamp[] timeobs, Double[] obs_exptime, Vector params) throws SQLException{
		
		// join starts as WHERE and becomes AND once a group is added. Inside a group it is reset,
		// and OR goes between alternatives; a group that adds nothing gives it back.
		String clausulaWhere ="", join="WHERE ";
		if (otry_id!=null){
			String condicion = join +"( ";
			join="";
			boolean usado=false;
			for (int i=0;i<otry_id.length;i++){
				// Entries that are blank after trim are skipped, but a null entry throws here,
				// since only the name group checks for null.
				if (otry_id[i].trim().length()>0){
					condicion+= join+"otry_id=? ";
					params.add(otry_id[i]);
					usado=true;
					join="OR ";
				}
			}
			// With no usable entry the half-built group is discarded, and join goes back to WHERE
			// or AND depending on whether anything came before.
			if (usado){
				condicion+= ") ";
				clausulaWhere+=condicion;
				join="AND ";
			}
			else join=(clausulaWhere.length()>0) ? "AND " : "WHERE ";

		}
		
		if (ins_id!=null){
			String condicion = join +"( ";
			join="";
			boolean usado=false;
			for (int i=0;i<ins_id.length;i++){
				if (ins_id[i].trim().length()>0){
					condicion+= join+"ins_id=? ";
					params.add(ins_id[i]);
					usado=true;
					join="OR ";
				}
			}
			if (usado){
				condicion+= ") ";
				clausulaWhere+=condicion;
				join="AND ";
			}
			else join=(clausulaWhere.length()>0) ? "AND " : "WHERE ";

		}
		
		if (obt_id!=null){
			String condicion = join +"( ";
			join="";
			boolean usado=false;
			for (int i=0;i<obt_id.length;i++){
				if (obt_id[i].trim().length()>0){
					condicion+= join+"obt_id=? ";
					params.add(obt_id[i]);
					usado=true;
					join="OR ";
				}
			}
			if (usado){
				condicion+= ") ";
				clausulaWhere+=condicion;
				join="AND ";
			}
			else join=(clausulaWhere.length()>0) ? "AND " : "WHERE ";

		}
		
		if (priv_id!=null){
			String condicion = join +"( ";
			join="";
			boolean usado=false;
			for (int i=0;i<priv_id.length;i++){
				if (priv_id[i].trim().length()>0){
					condicion+= join+"priv_id=? ";
					params.add(priv_id[i]);
					usado=true;
					join="OR ";
				}
			}
			if (usado){
				condicion+= ") ";
				clausulaWhere+=condicion;
				join="AND ";
			}
			else join=(clausulaWhere.length()>0) ? "AND " : "WHERE ";

		}
		
		if (priv_id!=null){
			String condicion = join +"( ";
			join="";
			boolean usado=false;
			for (int i=0;i<priv_id.length;i++){
				if (priv_id[i].trim().length()>0){
					condicion+= join+"priv_id=? ";
					params.add(priv_id[i]);
					usado=true;
					join="OR ";
				}
			}
			if (usado){
				condicion+= ") ";
				clausulaWhere+=condicion;
				join="AND ";
			}
			else join=(clausulaWhere.length()>0) ? "AND " : "WHERE ";

		}
		
		// This group always adds a condition: given names become LIKE patterns, and if the array
		// is null or all blank it falls back to onam_princ = true. So every query has at least one
		// condition from here on.
		if (nam_blanks!=null){
			String condicion = join +"( ";
			join="";
			boolean usado=false;
			for (int i=0;i<nam_blanks.length;i++){
				if (nam_blanks[i]!=null && nam_blanks[i].trim().length()>0){
					// Removes all whitespace and uppercases, then adds a trailing %, so "ngc 224"
					// becomes the prefix pattern "NGC224%", matched against nam_noblanks.
					String nombre=nam_blanks[i].trim().replaceAll("\\s", "").toUpperCase();
					if (!nombre.endsWith("%")) nombre+="%";
					condicion+= join+"nam_noblanks like ? ";
					params.add(nombre);
					usado=true;
					join="OR ";
				}
			}
			if (usado){
				condicion+= ") ";
				clausulaWhere+=condicion;
				join="AND ";
			}
			else{
				// join is still empty here because no name was added, so this yields "( onam_princ
				// = true )".
				condicion+= join+" onam_princ = true ) ";
				clausulaWhere+=condicion;
				join="AND ";
			}
		}
		else{
			clausulaWhere+=join+"( onam_princ = true ) ";
			join="AND ";
		}
		
		//coords es un array con ra, de y el radio de búsqueda (grados); sin radio se usa 1/12 de grado
		if (coords!=null){
			String condicion = join +"( ";
			join="";
			boolean usado=false;
			// Needs at least ra and de; without both the group is dropped.
			if (coords.length>1 && coords[0]!=null && coords[1]!=null){
				double ra=coords[0].doubleValue(), de=coords[1].doubleValue();
				double rasz=0, desz=0;
				// The declination size is the given value, and the RA size is divided by cos(de)
				// to widen the box away from the equator. For de=60 and 1 degree: desz=1 and
				// rasz=2.
				if (coords.length>2 && coords[2]!=null) { rasz=Math.abs(coords[2].doubleValue())/Math.cos(Math.toRadians(de)); desz=Math.abs(coords[2].doubleValue());}
				else { rasz=Math.abs(0.08333333333333333)/Math.cos(Math.toRadians(de)); desz=Math.abs(0.08333333333333333);}
				// Each size is split evenly around the centre. With ra=10, de=60 and 1 degree this
				// gives RA 9 to 11 and dec 59.5 to 60.5.
				double rasup=ra+rasz/2, rainf=ra-rasz/2, desup=de+desz/2, deinf=de-desz/2;
				if (desup>=90) desup=90; if (deinf<=-90) deinf=-90;
				// Near the poles cos(de) is close to 0 and rasz grows very large; any span of 360
				// or more takes the whole circle.
				if ((rasup-rainf)>=360){ rainf=0; rasup=360; }
				if (rasup>360){ rasup=rasup- 360*Math.floor(rasup/360.0); }
				// Wraps the bounds into 0 to 360. For ra=0.2, de=0, size 1: rainf=-0.3 becomes
				// 359.7 and rasup=0.7.
				if (rainf<0){ rainf=rainf+ 360*(1+Math.floor(Math.abs(rainf)/360.0)); }
				if (rainf<rasup){
					condicion+= join+"  obs_raicrs  between "+rainf+" and "+rasup+" ";
					condicion+= "  AND   obs_deicrs  between "+deinf+" and "+desup+" ";
				}
				else{
					// A box that crosses RA 0 has rainf greater than rasup, so it matches
					// everything outside rasup to rainf. In the example that is RA 0 to 0.7 and
					// 359.7 to 360.
					condicion+= join+" NOT(  obs_raicrs  between "+rasup+" and "+rainf+") ";
					condicion+= "  AND   obs_deicrs  between "+deinf+" and "+desup+" ";
					
				}
				usado=true;
			}
			if (usado){
				condicion+= ") ";
				clausulaWhere+=condicion;
				join="AND ";
			}
			else join=(clausulaWhere.length()>0) ? "AND " : "WHERE ";
			
		}
		
		if (timeobs!=null){
			String condicion = join +"( ";
			join="";
			boolean usado=false;
			if (timeobs.length>1 && timeobs[0]!=null && timeobs[1]!=null ){
				Timestamp timesup=null, timeinf=null;
				// The two bounds may be given in either order; the later one becomes the upper
				// limit.
				if (timeobs[1].after(timeobs[0])){ timesup=timeobs[1]; timeinf=timeobs[0]; }
				else{ timesup=timeobs[0]; timeinf=timeobs[1]; }
				// Selects observations whose interval overlaps the window: they start before its
				// end and end after its start. Timestamp.toString gives the JDBC escape form
				// yyyy-mm-dd hh:mm:ss.fffffffff.
				condicion+= join+"obs_initime < '"+timesup.toString()+"' AND obs_endtime > '"+timeinf.toString()+"' ";
				usado=true;
			}
			else if (timeobs[0]!=null){
				// With only a lower bound, this keeps observations that end after it.
				condicion+= join+"obs_endtime > '"+timeobs[0]+"' ";
				usado=true;
			}
			else if (timeobs.length>1 && timeobs[1]!=null){
				// With only an upper bound, this keeps observations that start before it.
				condicion+= join+"obs_initime < '"+timeobs[1]+"' ";
				usado=true;
			}
			if (usado){
				condicion+= ") ";
				clausulaWhere+=condicion;
				join="AND ";
			}
			else join=(clausulaWhere.length()>0) ? "AND " : "WHERE ";
			
		}
		
		if (obs_exptime!=null){
			String condicion = join +"( ";
			join="";
			boolean usado=false;
			if (obs_exptime.length>1 && obs_exptime[0]!=null && obs_exptime[1]!=null ){
				// Both bounds use an inclusive BETWEEN, with the values in the order given. A
				// single bound uses a strict comparison instead.
				condicion+= join+"obs_exptime between '"+obs_exptime[0].doubleValue()+"' "+"AND '"+obs_exptime[1].doubleValue()+"' ";
				usado=true;
			}
			else if (obs_exptime[0]!=null){
				condicion+= join+"obs_exptime > '"+obs_exptime[0].doubleValue()+"' ";
				usado=true;
			}
			else if (obs_exptime.length>1 && obs_exptime[1]!=null){
				condicion+= join+"obs_exptime < '"+obs_exptime[1].doubleValue()+"' ";
				usado=true;
			}
			if (usado){
				condicion+= ") ";
				clausulaWhere+=condicion;
				join="AND ";
			}
			else join=(clausulaWhere.length()>0) ? "AND " : "WHERE ";
		}
		// Once the name group has run, the clause is never empty and begins with "WHERE ", ready
		// to follow the FROM text.
		return clausulaWhere;
	}
	
	
	
}
