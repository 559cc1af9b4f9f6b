/*
 * Test rule that loads a small fixed data set for objects 901 and 902, always through new
 * connections from conexion. before runs BORRA and then INSERTA, so rows left by an earlier run
 * are removed first. after runs BORRA again and wraps any SQLException, because after() cannot
 * throw checked exceptions.
 */
package db.darwin;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.rules.ExternalResource;

/**
 * Filas de prueba del archivo Darwin (objetos 901 y 902): como @ClassRule se insertan antes de
 * las pruebas de la clase y se borran despues.
 */
public class Fixture extends ExternalResource {

	/**
	 * Observations and name links are deleted before names, types and classes before the catalog,
	 * and lookup tables last. The 901–999 name range also removes name 950, which AccesoTest adds.
	 */
	private static final String[] BORRA = {
		"DELETE FROM observation WHERE obj_id IN (901, 902)",
		"DELETE FROM object_name WHERE obj_id IN (901, 902)",
		"DELETE FROM name WHERE nam_id BETWEEN 901 AND 999",
		"DELETE FROM objtype WHERE cat_id = 'CT'",
		"DELETE FROM objclass WHERE cat_id = 'CT'",
		"DELETE FROM catalog WHERE cat_id = 'CT'",
		"DELETE FROM observatory WHERE otry_id IN ('aaa', 'bbb', 'ccc')",
		"DELETE FROM telescope WHERE tel_id IN ('t1', 't2')",
		"DELETE FROM instrument WHERE ins_id IN ('i1', 'i2')",
		"DELETE FROM obstype WHERE obt_id IN ('o1', 'o2')",
		"DELETE FROM privilege WHERE priv_id IN ('p1', 'p2')"};

	/**
	 * Runs in the reverse order of BORRA. Object 901 gets names 901 (main) and 902, and object 902
	 * gets 903 (main). Two of 902's observations, at 359.95 and 0.05, lie on either side of RA 0.
	 */
	private static final String[] INSERTA = {
		"INSERT INTO observatory VALUES ('aaa', 'OBA', 'Obs A'), ('bbb', 'OBB', 'Obs B'), ('ccc', 'OBC', 'Obs C')",
		"INSERT INTO telescope VALUES ('t1', 'T1', 'Tel 1'), ('t2', 'T2', 'Tel 2')",
		"INSERT INTO instrument VALUES ('i1', 'I1', 'Ins 1'), ('i2', 'I2', 'Ins 2')",
		"INSERT INTO obstype VALUES ('o1', 'Image'), ('o2', 'Spectrum')",
		"INSERT INTO privilege VALUES ('p1', 'Public'), ('p2', 'Private')",
		"INSERT INTO catalog VALUES ('CT', 'Catalogo de prueba')",
		"INSERT INTO objclass VALUES ('CT', 'STAR', 'Star')",
		"INSERT INTO name VALUES (901, 'PRUEBAUNO', 'PRUEBA UNO', 'Prueba Uno'), (902, 'PRUEBADOS', 'PRUEBA DOS', 'Prueba Dos'), (903, 'PRUEBATRES', 'PRUEBA TRES', 'Prueba Tres')",
		"INSERT INTO object_name VALUES (901, 901, true), (901, 902, false), (902, 903, true)",
		"INSERT INTO observation (obj_id, obs_id, otry_id, tel_id, ins_id, obt_id, priv_id, obs_raicrs, obs_deicrs, obs_initime, obs_endtime, obs_exptime) VALUES "
			+ "(901, 1, 'aaa', 't1', 'i1', 'o1', 'p1', 10.0, 20.0, '2005-01-01 00:00', '2005-01-01 01:00', 100),"
			+ "(901, 2, 'bbb', 't2', 'i2', 'o2', 'p2', 12.0, 22.0, '2006-06-01 00:00', '2006-06-01 01:00', 150),"
			+ "(901, 3, 'ccc', 't1', 'i2', 'o1', 'p1', 10.0, 20.0, '2004-05-01 00:00', '2004-05-01 01:00', 50),"
			+ "(902, 1, 'aaa', 't2', 'i1', 'o2', 'p2', 359.95, -5.0, '2005-03-01 00:00', '2005-03-01 01:00', 300),"
			+ "(902, 2, 'bbb', 't1', 'i1', 'o1', 'p1', 0.05, -5.0, '2005-03-02 00:00', '2005-03-02 01:00', 250),"
			+ "(902, 3, 'aaa', 't2', 'i2', 'o2', 'p1', 180.0, 60.0, '2003-01-01 00:00', '2003-01-01 01:00', 10)"};

	/**
	 * Opens a new connection on each call, and the caller must close it.
	 */
	public static Connection conexion() throws SQLException {
		return new DriverBD().bdConexion();
	}

	protected void before() throws SQLException {
		ejecuta(BORRA);
		ejecuta(INSERTA);
	}

	protected void after() {
		try {
			ejecuta(BORRA);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs the statements in array order on one new connection, then closes it.
	 */
	private static void ejecuta(String[] sentencias) throws SQLException {
		Connection con = conexion();
		Statement st = con.createStatement();
		for (String s : sentencias) st.executeUpdate(s);
		con.close();
	}
}
