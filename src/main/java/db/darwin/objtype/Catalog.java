/*
 * Holds one catalog entry, its id and name, built from values or from a query row.
 */
package db.darwin.objtype;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Catalog {
	// Catalog.cat_id	Identificacion del catalogo
	private String cat_id = null;
	// Catalog.cat_name	
	private String cat_name = null;

	public Catalog (String cat_id, String cat_name){
		this.cat_id = cat_id;
		this.cat_name = cat_name;
	}
	
	/**
	 * Takes columns 1 and 2 by position from the current row, id first.
	 */
	public Catalog (ResultSet resset) throws SQLException{
		cat_id = resset.getString(1);
		cat_name = resset.getString(2);
	}

	public String getCatId (){ return cat_id; }
	public String getCatName (){ return cat_name; }
}
