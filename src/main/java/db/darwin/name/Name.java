/*
 * Holds one name record, an integer id plus three text forms of the name, filled once from values
 * or a query row and then only read.
 */
package db.darwin.name;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Name {
	// Numero Identificacion 
	private Integer nam_id = null;
	// Nombre sin espacios
	private String nam_noblanks = null;
	// Nombre en mayuscula
	private String nam_upper = null;
	// Nombre con espacios
	private String nam_blanks = null;

	public Name (Integer nam_id, String nam_noblanks, String nam_upper, String nam_blanks){
		this.nam_id = nam_id;
		this.nam_noblanks = nam_noblanks;
		this.nam_upper = nam_upper;
		this.nam_blanks = nam_blanks;
	}

	/**
	 * Reads columns 1 to 4 by position from the current row, so column order matters; an SQL NULL
	 * id becomes 0, not null.
	 */
	public Name (ResultSet resset) throws SQLException{
		nam_id = new Integer(resset.getInt(1));
		nam_noblanks = resset.getString(2);
		nam_upper = resset.getString(3);
		nam_blanks = resset.getString(4);
	}

	public Integer getNamId (){ return nam_id; }
	public String getNamNoblanks (){ return nam_noblanks; }
	public String getNamUpper (){ return nam_upper; }
	public String getNamBlanks (){ return nam_blanks; }
}
