package db.darwin.name;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Data access for the name table and its object_name links. Each instance prepares its statements
 * once and reuses them on every call.
 */
public class NameAccess {
	/**
	 * Static, so each new instance replaces the connection seen by all instances. Statements stay
	 * bound to the connection they were prepared on.
	 */
	static Connection conex;
	int contador = 0;

	private PreparedStatement pstselName;
	private PreparedStatement pstselNameByObject;
	private PreparedStatement pstselNameByObjectTF;
	private PreparedStatement pstinsName;
	private PreparedStatement pstinsObjectName;
	private PreparedStatement pstupdName;
	private PreparedStatement pstdelName;
	private PreparedStatement pstdelObjectName;

	private String selName = "SELECT "
		+ " nam_id, nam_noblanks, nam_upper, nam_blanks "
		+ "  FROM  name "
		+ "   WHERE nam_id = ? ";

	private String selNameByObject = "SELECT "
		+ " nam.nam_id, nam_noblanks, nam_upper, nam_blanks, onam_princ "
		+ "  FROM  name nam, object_name onam "
		+ "   WHERE nam.nam_id = onam.nam_id "
		+ "  AND   onam.obj_id = ? ";

	private String selNameByObjectTF = "SELECT "
		+ " nam.nam_id, nam_noblanks, nam_upper, nam_blanks, onam_princ "
		+ "  FROM  name nam, object_name onam "
		+ "   WHERE nam.nam_id = onam.nam_id "
		+ "  AND   onam.obj_id = ? "
		+ "  AND   onam.onam_princ = ? ";

	private String insName = "INSERT INTO name "
		+ "   ( nam_id, nam_noblanks, nam_upper, nam_blanks ) VALUES (?,?,?,?) "
		+ "  ";

	private String insObjectName = "INSERT INTO object_name "
		+ "   ( obj_id, nam_id ) VALUES (?,?) "
		+ "  ";

	private String updName = "UPDATE name SET "
		+ "    nam_noblanks\t= ? , "
		+ "  nam_upper\t\t= ? , "
		+ "  nam_blanks\t= ?"
		+ " WHERE nam_id   \t= ? ";

	private String delName = "DELETE FROM name WHERE nam_id = ? ";

	private String delObjectName = "DELETE FROM object_name WHERE obj_id = ? AND nam_id = ? ";

	public NameAccess(Connection con) throws SQLException{
		conex = con;

		pstselName = conex.prepareStatement(selName);
		pstselNameByObject = conex.prepareStatement(selNameByObject);
		pstselNameByObjectTF = conex.prepareStatement(selNameByObjectTF);
		pstinsName = conex.prepareStatement(insName);
		pstinsObjectName = conex.prepareStatement(insObjectName);
		pstupdName = conex.prepareStatement(updName);
		pstdelName = conex.prepareStatement(delName);
		pstdelObjectName = conex.prepareStatement(delObjectName);
	}

	public Name select(Integer nam_id) throws SQLException {
		pstselName.setInt(1,nam_id);
		// Selecciona el nombre con el identificador dado
		ResultSet resselName = pstselName.executeQuery();
		// With no matching row there is no current row, so the read in Name throws SQLException.
		// Null is never returned.
		resselName.next();

		Name salida = new Name(resselName);
		resselName.close();
		return salida;
	}

	// Si "principal" es nulo, devuelve todos los nombres del objeto
	// sin filtrar por onam_princ
	public Name[] selectByObject(Integer obj_id, Boolean principal) throws SQLException {
		Name[] salida = new Name[0];
		Vector vctr = new Vector();
		ResultSet resselName = null;
		if (principal != null) {
			pstselNameByObjectTF.setInt(1,obj_id);
			pstselNameByObjectTF.setBoolean(2,principal.booleanValue());
			// Nombres del objeto cuyo onam_princ coincide con "principal"
			resselName = pstselNameByObjectTF.executeQuery();
		} else {
			pstselNameByObject.setInt(1,obj_id);
			// Todos los nombres del objeto, principales o no
			resselName = pstselNameByObject.executeQuery();			
		}

		if (resselName != null) {
			while(resselName.next()) {
				vctr.add(new Name(resselName));
			}
		}
		// Returns an empty array, never null, when the object has no names. Name reads only
		// columns 1 to 4, so onam_princ is dropped.
		if (vctr.size() > 0) salida = (Name[])vctr.toArray(new Name[0]);
		resselName.close();
		return salida;
	}

	// Se lleva el objeto al statement y se asigna a cada variable a ser ingresada su correspondiente dato
	public int insert(Name name) throws SQLException  {
		// nam_id is supplied by the caller, not generated. A null id throws NullPointerException
		// on unboxing.
		pstinsName.setInt(1,name.getNamId().intValue());
		pstinsName.setString(2,name.getNamNoblanks());
		pstinsName.setString(3,name.getNamUpper());
		pstinsName.setString(4,name.getNamBlanks());
		// Ejecuta la insercion
		return pstinsName.executeUpdate();
	}

	// Asocia un nombre a un objeto
	public int insert(Integer obj_id, Integer nam_id) throws SQLException  {
		pstinsObjectName.setInt(1,obj_id.intValue());
		pstinsObjectName.setInt(2,nam_id.intValue());		
		// Ejecuta la insercion
		return pstinsObjectName.executeUpdate();
	}

	//Actualiza el Statement con el Nam_id, su Nam_noblanks, nam_upper y nam_blanks
	public int update(Name name) throws SQLException {
		// Indices follow the placeholders in updName, where nam_id is the fourth, so the order of
		// the set calls does not matter.
		pstupdName.setInt(4,name.getNamId().intValue());
		// Valores nuevos de NoBlanks, Upper y Blanks
		pstupdName.setString(1,name.getNamNoblanks());
		pstupdName.setString(2,name.getNamUpper());
		pstupdName.setString(3,name.getNamBlanks());
		// Ejecuta la actualizacion
		return pstupdName.executeUpdate();
	}

	// Elimina el Nam_id ingresado como variable
	public int delete(Integer nam_id) throws SQLException {
		// Removes only the name row. Links in object_name are removed through delete(obj_id,
		// nam_id). The count is 0 when nothing matched.
		pstdelName.setInt(1,nam_id.intValue());
		// Ejecuta el borrado
		return pstdelName.executeUpdate();
	}

	// Elimina la asociacion entre el objeto y el nombre
	public int delete(Integer obj_id, Integer nam_id) throws SQLException {
		pstdelObjectName.setInt(1,obj_id.intValue());
		pstdelObjectName.setInt(2,nam_id.intValue());		
		// Ejecuta el borrado
		return pstdelObjectName.executeUpdate();
	}
}
