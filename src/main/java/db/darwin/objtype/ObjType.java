package db.darwin.objtype;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One object type, keyed by cat_id, ocl_id and oty_id. The catalog and class names are carried
 * along from the joined tables.
 */
public class ObjType {
	// ObjType.cat_id	Identificacion del catalogo
	private String cat_id = null;
	// ObjType.ocl_id	Clase del objeto
	private String ocl_id = null;
	// ObjType.oty_id	Identificacion del tipo de Objeto
	private String oty_id = null;
	// Catalog.cat_name	
	private String cat_name = null;
	// ObjClass.ocl_name
	private String ocl_name = null;
	// ObjType.oty_name
	private String oty_name = null;

	public ObjType (String cat_id, String ocl_id, String oty_id,
		String cat_name, String ocl_name, String oty_name) {
		this.cat_id		= cat_id;
		this.ocl_id		= ocl_id;
		this.oty_id		= oty_id;
		this.cat_name	= cat_name;
		this.ocl_name	= ocl_name;
		this.oty_name	= oty_name;
	}

	/**
	 * Column order matches the select lists in ObjTypeAccess: the three ids, then the catalog,
	 * class and type names.
	 */
	public ObjType (ResultSet resset) throws SQLException{
		cat_id      = resset.getString(1);
		ocl_id      = resset.getString(2);
		oty_id      = resset.getString(3);
		cat_name    = resset.getString(4);
		ocl_name    = resset.getString(5);
		oty_name    = resset.getString(6);
	}

	// Obtienen el Catalog id, La clase del Objeto, Tipo de Objeto, Nombre del Catalogo, de la Clase de Objeto y del Tipo de Objeto
	public String getCatId (){ return cat_id; }
	public String getOclId (){ return ocl_id; }
	public String getOtyId (){ return oty_id; }
	public String getCatName (){ return cat_name; }
	public String getOclName (){ return ocl_name; }
	public String getOtyName (){ return oty_name; }
}
