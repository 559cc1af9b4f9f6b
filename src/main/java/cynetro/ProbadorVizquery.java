/*
 * Queries a VizieR catalogue for four proper-motion columns of one HIP entry and prints the
 * returned VOTable XML.
 */
package cynetro;

import vo.vizier.Vizquery;
import vo.votable.AnalizadorVOTable;

public class ProbadorVizquery{

  public static void main(String[] args){
    String []ucds = {"VELOC_ROTAT"};
    String []columnas = {"pmRA","pmDE","e_pmRA","e_pmDE"};
    // Each inner pair gives a column name and its required value, here a single constraint on HIP.
    String [][]params = {{"HIP","51933"}};
    AnalizadorVOTable tabla = Vizquery.queryVizier("I/259/tyc2", columnas, params, 1);
    System.out.println(tabla.getXMLVOTable());
  }
}
