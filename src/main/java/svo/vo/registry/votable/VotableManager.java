package svo.vo.registry.votable;

import cds.savot.model.GroupSet;
import cds.savot.model.SavotGroup;
import cds.savot.model.SavotParam;
import cds.savot.model.SavotTable;

import java.util.Vector;

/**
 * Utilidades sobre tablas VOTable leidas con SAVOT.
 */
public class VotableManager {

	/**
	 * Todos los PARAM de la tabla: los suyos y los de sus GROUP (tambien anidados), en ese orden.
	 */
	public static SavotParam[] getAllParams(SavotTable tabla){
		Vector salida = new Vector();
		for (int i=0;i<tabla.getParams().getItemCount();i++) salida.add(tabla.getParams().getItemAt(i));
		anadeParamsGrupos(tabla.getGroups(), salida);
		return (SavotParam[]) salida.toArray(new SavotParam[0]);
	}

	private static void anadeParamsGrupos(GroupSet grupos, Vector salida){
		for (int i=0;i<grupos.getItemCount();i++){
			SavotGroup grupo = grupos.getItemAt(i);
			for (int j=0;j<grupo.getParams().getItemCount();j++) salida.add(grupo.getParams().getItemAt(j));
			anadeParamsGrupos(grupo.getGroups(), salida);
		}
	}
}
