package darwin.web;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import physpar.TempIRSED;

public class Configuracion {
    private static String dataDir = "";
    private static final String CONFIGURATION_FILE = "dama.conf";
    private static HashMap propiedades;

    static {
        Properties tProps = null;
        try {
            // The file is looked up through TempIRSED's class loader, so dama.conf must be visible
            // to that loader.
            ClassLoader cargador = TempIRSED.class.getClassLoader();
            InputStream confFile = cargador.getResourceAsStream(CONFIGURATION_FILE);

            tProps = new Properties();
            tProps.load(confFile);
			confFile.close();
            // Runs once at class load; any failure, such as a missing file or missing dataDir key,
            // is only printed and dataDir stays empty.
            propiedades = new HashMap(tProps);
                    
            dataDir = ((String)propiedades.get("dataDir")).trim();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * Obtiene el valor de la propiedad <code>dataDir</code>
	 * que es el directorio donde se encuentran los datos necesarios
	 * para la aplicacion.
	 * 
	 * @return Directorio donde se encuentran los datos.
	 */
	public static String getDataDir() {
		// Empty if the configuration could not be read.
		return dataDir;
	}

}
