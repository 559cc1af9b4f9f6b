/*
 * Holds one object class with its catalog id and the names of both, filled from values or a query
 * row and then only read.
 */
package db.darwin.objtype;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ObjClass {
	// ObjClass.cat_id	Identificacion del catalogo
	private String cat_id = null;
	// ObjClass.ocl_id	Clase del objeto
	private String ocl_id = null;
	// Catalog.cat_name	
	private String cat_name = null;
	// ObjClass.ocl_name
	private String ocl_name = null;

	public ObjClass (String cat_id, String ocl_id,
			String cat_name, String ocl_name) {
			this.cat_id		= cat_id;
			this.ocl_id		= ocl_id;
			this.cat_name	= cat_name;
			this.ocl_name	= ocl_name;
		}
	
	/**
	 * Reads columns 1 to 4 by position, catalog id, class id, catalog name, class name, so the
	 * SELECT must list them in that order.
	 */
	public ObjClass (ResultSet resset) throws SQLException{
		cat_id      = resset.getString(1);
		ocl_id      = resset.getString(2);
		cat_name    = resset.getString(3);
		ocl_name    = resset.getString(4);
	}

	public String getCatId (){ return cat_id; }
	public String getOclId (){ return ocl_id; }
	public String getCatName (){ return cat_name; }
	public String getOclName (){ return ocl_name; }

}
