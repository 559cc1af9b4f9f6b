package vo.votable;

import cds.savot.model.GroupSet;
import cds.savot.model.ParamSet;
import cds.savot.model.ResourceSet;
import cds.savot.model.SavotField;
import cds.savot.model.SavotGroup;
import cds.savot.model.SavotResource;
import cds.savot.model.SavotTable;
import cds.savot.model.SavotVOTable;
import cds.savot.model.TDSet;
import cds.savot.model.TRSet;
import cds.savot.pull.SavotPullEngine;
import cds.savot.pull.SavotPullParser;
import cds.savot.writer.SavotWriter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * Lee un VOTable desde una URL con SAVOT y da acceso a sus tablas. Las consultas se hacen sobre
 * el RESOURCE actual, que se elige con setResourceNr (0 al principio).
 */
public class AnalizadorVOTable {

	private SavotVOTable savot = null;
	private int resourceNr = 0;

	/**
	 * Si la lectura falla no hay datos: getSavot() devuelve null.
	 */
	public AnalizadorVOTable(URL url){
		try {
			InputStream ins = url.openStream();
			SavotPullParser parser = new SavotPullParser(ins, SavotPullEngine.FULL, "UTF-8");
			savot = parser.getVOTable();
			ins.close();
		} catch (Exception e) {
			System.err.println("AnalizadorVOTable: no se puede leer "+url+": "+e.getMessage());
			savot = null;
		}
	}

	public SavotVOTable getSavot(){
		return savot;
	}

	public void setResourceNr(int resourceNr){
		this.resourceNr = resourceNr;
	}

	private SavotResource getResource(){
		if (savot==null || resourceNr>=savot.getResources().getItemCount()) return null;
		return savot.getResources().getItemAt(resourceNr);
	}

	private SavotTable getTable(int tabla){
		SavotResource resource = getResource();
		if (resource==null || tabla>=resource.getTables().getItemCount()) return null;
		return resource.getTables().getItemAt(tabla);
	}

	/**
	 * La primera tabla del RESOURCE actual, o null si no la hay.
	 */
	public SavotTable getTable(){
		return getTable(0);
	}

	public Vector getFields(){
		return getFields(0);
	}

	/**
	 * Descriptores de los FIELD de una tabla del RESOURCE actual, cada uno un String[9]: name,
	 * ucd, datatype, arraysize, description, unit, ID, ref y utype ("" si no lo tienen).
	 */
	public Vector getFields(int tabla){
		Vector salida = new Vector();
		SavotTable table = getTable(tabla);
		if (table==null) return salida;
		for (int i=0;i<table.getFields().getItemCount();i++){
			SavotField f = table.getFields().getItemAt(i);
			salida.add(new String[]{noNulo(f.getName()), noNulo(f.getUcd()), noNulo(f.getDataType()), noNulo(f.getArraySize()),
					noNulo(f.getDescription()), noNulo(f.getUnit()), noNulo(f.getId()), noNulo(f.getRef()), noNulo(f.getUtype())});
		}
		return salida;
	}

	public Vector getFieldValues(){
		return getFieldValues(0);
	}

	/**
	 * Filas de una tabla del RESOURCE actual: un Vector de String por fila.
	 */
	public Vector getFieldValues(int tabla){
		Vector salida = new Vector();
		SavotTable table = getTable(tabla);
		if (table==null || table.getData()==null || table.getData().getTableData()==null) return salida;
		TRSet trs = table.getData().getTableData().getTRs();
		for (int i=0;i<trs.getItemCount();i++){
			TDSet tds = trs.getItemAt(i).getTDs();
			Vector fila = new Vector();
			for (int j=0;j<tds.getItemCount();j++) fila.add(noNulo(tds.getContent(j)));
			salida.add(fila);
		}
		return salida;
	}

	/**
	 * El VOTable como texto XML ("" si no hay datos).
	 */
	public String getXMLVOTable(){
		if (savot==null) return "";
		try {
			ByteArrayOutputStream salida = new ByteArrayOutputStream();
			new SavotWriter().generateDocument(savot, salida);
			return salida.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Todos los PARAM del documento: los del VOTABLE, los de cada RESOURCE (tambien anidados),
	 * los de sus TABLE y los de los GROUP, en orden de documento.
	 */
	public static ParamSet getAllParams(SavotVOTable votable){
		ParamSet salida = new ParamSet();
		anade(salida, votable.getParams());
		anadeGrupos(salida, votable.getGroups());
		anadeResources(salida, votable.getResources());
		return salida;
	}

	private static void anadeResources(ParamSet salida, ResourceSet resources){
		for (int i=0;i<resources.getItemCount();i++){
			SavotResource r = resources.getItemAt(i);
			anade(salida, r.getParams());
			anadeGrupos(salida, r.getGroups());
			for (int t=0;t<r.getTables().getItemCount();t++){
				SavotTable tabla = r.getTables().getItemAt(t);
				anade(salida, tabla.getParams());
				anadeGrupos(salida, tabla.getGroups());
			}
			anadeResources(salida, r.getResources());
		}
	}

	private static void anadeGrupos(ParamSet salida, GroupSet grupos){
		for (int i=0;i<grupos.getItemCount();i++){
			SavotGroup g = grupos.getItemAt(i);
			anade(salida, g.getParams());
			anadeGrupos(salida, g.getGroups());
		}
	}

	private static void anade(ParamSet salida, ParamSet params){
		for (int i=0;i<params.getItemCount();i++) salida.addItem(params.getItemAt(i));
	}

	/**
	 * Posicion de la columna de nombre dado en una tabla [estado, cabecera, filas...], o -1.
	 */
	public static int getFieldPosition(Vector tabla, String nombre){
		Vector cabecera = (Vector) tabla.elementAt(1);
		for (int i=0;i<cabecera.size();i++){
			if (((String[]) cabecera.elementAt(i))[0].equalsIgnoreCase(nombre)) return i;
		}
		return -1;
	}

	private static String noNulo(String s){
		return (s==null) ? "" : s;
	}
}
