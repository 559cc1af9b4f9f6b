/*
 * Parses a VOTable file from a fixed absolute path and prints the name of each PARAM in the first
 * table of the first resource.
 */
package cynetro;

import cds.savot.model.SavotParam;
import cds.savot.model.SavotTable;
import cds.savot.model.SavotVOTable;
import cds.savot.pull.SavotPullEngine;
import cds.savot.pull.SavotPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import svo.vo.registry.votable.VotableManager;

public class ProbadorSavot {

	public static void main(String[] args) throws IOException {

		FileInputStream fichero = new FileInputStream(new File("/pcdisk/estacion/usuario/proyectos/eclipsews/omc/src/TemplateCurvaLuz.xml"));
		// The FULL engine and the ISO-8859-1 encoding are chosen here; the stream is closed only
		// after getVOTable has returned the parsed document.
		SavotPullParser spp = new SavotPullParser(fichero, SavotPullEngine.FULL, "ISO-8859-1");
		SavotVOTable votable = spp.getVOTable();
		fichero.close();
		// Get the first table of the first resource
		SavotTable table = votable.getResources().getItemAt(0).getTables().getItemAt(0);
		SavotParam[] params = VotableManager.getAllParams(table);
		
		for(int i=0;i<params.length;i++){
		System.out.println(params[i].getName());
		}
	}

}
