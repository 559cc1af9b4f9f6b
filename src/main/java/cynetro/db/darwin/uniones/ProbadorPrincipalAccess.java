/*
 * Opens a database connection through DriverBD, passes one fixed set of filter arrays to
 * PrincipalAccess.selectCount and prints the count it returns. Several filters are passed as null,
 * and the coordinate array holds three values.
 */
package cynetro.db.darwin.uniones;

import db.darwin.DriverBD;
import db.darwin.uniones.PrincipalAccess;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Clase de Prueba de PrincipalAccess
 *
 */
public class ProbadorPrincipalAccess {
	
    public static void main(String [] Args) throws SQLException{
    String[] otry_id = {"aaa","bbb"};
	String[] ins_id = null;
    String[] obt_id = null;
	String[] priv_id = null;
	String[] nam_blanks = null;
	Double[] coords = {new Double(10.),new Double(20.),new Double(10.)};
	Timestamp[] timeobs = {null,Timestamp.valueOf("2006-01-01 10:20:30")};
	Double[] obs_exptime = {null,new Double(200.)};
	int cuenta=-1;
	Connection conex = null;
	DriverBD con=new DriverBD();
	conex = con.bdConexion();
	PrincipalAccess principalAccess = new PrincipalAccess(conex);
	cuenta = principalAccess.selectCount(otry_id,
										 ins_id,
									     obt_id,
										 priv_id,
										 nam_blanks,
										 coords,
										 timeobs,
										 obs_exptime);
    System.out.println("Numero de resultados: "+ cuenta);
	// The connection is closed only on this path; if selectCount throws SQLException, main exits
	// without reaching this close.
	conex.close();
   }
}
