package db.darwin;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Conexion JDBC a la base de datos del archivo Darwin (PostgreSQL). La URL, el usuario y la
 * clave se leen de dama.conf (claves jdbcUrl, jdbcUser y jdbcPassword), el mismo recurso que lee
 * darwin.web.Configuracion.
 */
public class DriverBD {

	private static final String CONFIGURATION_FILE = "dama.conf";

	public Connection bdConexion() throws SQLException{
		Properties props = new Properties();
		try {
			InputStream conf = DriverBD.class.getClassLoader().getResourceAsStream(CONFIGURATION_FILE);
			props.load(conf);
			conf.close();
		} catch (Exception e) {
			throw new SQLException("No se puede leer " + CONFIGURATION_FILE + ": " + e.getMessage());
		}
		return DriverManager.getConnection(props.getProperty("jdbcUrl").trim(),
				props.getProperty("jdbcUser").trim(), props.getProperty("jdbcPassword").trim());
	}
}
