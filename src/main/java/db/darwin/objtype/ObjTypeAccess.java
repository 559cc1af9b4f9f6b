package db.darwin.objtype;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Data access for objtype. A type is identified by the triple cat_id, ocl_id, oty_id, and reads
 * join objclass and catalog for their names.
 */
public class ObjTypeAccess {
	/**
	 * Static, so the last constructed instance sets the connection for all of them. Statements
	 * stay on the connection they were prepared with.
	 */
	static Connection conex;
	int contador = 0;

	private PreparedStatement pstselObjType;
	private PreparedStatement pstselObjTypeList;
	private PreparedStatement pstinsObjType;
	private PreparedStatement pstupdObjType;
	private PreparedStatement pstdelObjType;

	private String selObjType = "SELECT "
		+ " oty.cat_id, oty.ocl_id, oty.oty_id, " 
		+ "cat_name, ocl_name, oty_name "
		+ "  FROM  objtype oty, objclass ocl, catalog cat "
		+ "  WHERE oty.cat_id = ocl.cat_id "
		+ "  AND   oty.ocl_id = ocl.ocl_id "
		+ "  AND   ocl.cat_id = cat.cat_id "
		+ "  AND   oty.cat_id = ? "
		+ "  AND   oty.ocl_id = ? "
		+ "  AND   oty.oty_id = ? ";

	private String selObjTypeList = "SELECT "
		+ " oty.cat_id, oty.ocl_id, oty.oty_id, " 
		+ "cat_name, ocl_name, oty_name "
		+ "  FROM  objtype oty, objclass ocl, catalog cat "
		+ "  WHERE oty.cat_id = ocl.cat_id "
		+ "  AND   oty.ocl_id = ocl.ocl_id "
		+ "  AND   ocl.cat_id = cat.cat_id "
		+ "  ORDER BY cat_name, ocl_name, oty_name";
		
	private String insObjType = "INSERT INTO objtype "
		+ "   ( cat_id, ocl_id, oty_id, oty_name ) VALUES (?,?,?,?) "
		+ "  ";

	private String updObjType = "UPDATE objtype SET "
		+ "    oty_name\t\t= ? "
		+ "  WHERE cat_id = ? "
		+ "  AND   ocl_id = ? "
		+ "  AND   oty_id = ? ";

	private String delObjType = "DELETE FROM objtype "
		+ "  WHERE cat_id = ? "
		+ "  AND   ocl_id = ? "
		+ "  AND   oty_id = ? ";

	public ObjTypeAccess(Connection con) throws SQLException{
		conex = con;

		pstselObjType = conex.prepareStatement(selObjType);
		pstselObjTypeList = conex.prepareStatement(selObjTypeList);
		pstinsObjType = conex.prepareStatement(insObjType);
		pstupdObjType = conex.prepareStatement(updObjType);
		pstdelObjType = conex.prepareStatement(delObjType);
	}

	// Obtiene el tipo de objeto identificado por (catalog id, objclass id, objType id)
	// uniendo las tablas ObjType, ObjClass y Catalog
	public ObjType select(String catalog_id, String objclass_id, String objType_id) throws SQLException {
		pstselObjType.setString(1,catalog_id);
		pstselObjType.setString(2,objclass_id);
		pstselObjType.setString(3,objType_id);
		ResultSet resselObjType = pstselObjType.executeQuery(); 
		// The inner joins mean a type without a matching class and catalog row is not found. With
		// no row, reading it throws SQLException rather than returning null.
		resselObjType.next();
		// Construye el ObjType con la fila actual

		ObjType salida = new ObjType(resselObjType);
		resselObjType.close();
		// Retorna el resultado de la consulta. 
		return salida;
	}

	// Seleccionar toda la lista de Objetos
	public ObjType[] selectList() throws SQLException {
		// Vector que acumula los tipos de objeto leidos
		Vector aux = new Vector<ObjType>();
		// Ejecuta la consulta de todos los tipos de objeto
		ResultSet resselObjTypeList = pstselObjTypeList.executeQuery();
		while (resselObjTypeList.next()) {
			// Agrega cada fila como ObjType
			aux.add(new ObjType(resselObjTypeList));
		}
		resselObjTypeList.close();
		// Rows arrive sorted by catalog, class and type name. An empty table gives an empty array,
		// never null.
		if (aux.size() > 0) return (ObjType[])(aux.toArray(new ObjType[0]));
		return new ObjType[0]; 
	}

	/**
	 * Only the ids and oty_name are stored. The catalog and class names on the object are ignored.
	 */
	public int insert(ObjType objType) throws SQLException {
		pstinsObjType.setString(1,objType.getCatId());
		pstinsObjType.setString(2,objType.getOclId());
		pstinsObjType.setString(3,objType.getOtyId());
		pstinsObjType.setString(4,objType.getOtyName());
		return pstinsObjType.executeUpdate();
	}


	public int update(ObjType objType) throws SQLException {
		// Only oty_name changes. The ids are the WHERE keys, so a key cannot be changed here.
		pstupdObjType.setString(1,objType.getOtyName());
		// Claves del tipo de objeto a actualizar
		pstupdObjType.setString(2,objType.getCatId());
		pstupdObjType.setString(3,objType.getOclId());
		pstupdObjType.setString(4,objType.getOtyId());
		return pstupdObjType.executeUpdate();
	}

	public int delete(String cat_id, String ocl_id, String oty_id) throws SQLException {
		pstdelObjType.setString(1,cat_id);
		pstdelObjType.setString(2,ocl_id);
		pstdelObjType.setString(3,oty_id);
		// Eliminar los respectivos campos del id del catalogo, la clase de objeto y el tipo de objeto
		return pstdelObjType.executeUpdate();
	}
}
