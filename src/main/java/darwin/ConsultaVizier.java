package darwin;

import cds.SesameClient;
import cds.savot.model.FieldSet;
import cds.savot.model.SavotResource;
import cds.savot.model.SavotTable;
import cds.savot.model.SavotTableData;
import cds.savot.model.TableSet;

import java.io.Writer;
import java.util.Vector;

import vo.vizier.Vizquery;
import vo.votable.AnalizadorVOTable;

/**
 * Static helpers that query VizieR through Vizquery and read values, errors, units and
 * multiplicity rows from the returned VOTables.
 */
public class ConsultaVizier { // V/122 WDS I/237/catalog I/237/notes

	// ---------------------------------------------------------------------------------------------------------------------
	public static final int VSINI 		= 0;
	public static final int AGE 		= 1;
	public static final int SPACEV 	= 2;
	public static final int RADIALV 	= 3;
	// ---------------------------------------------------------------------------------------------------------------------
	
	
	// ---------------------------------------------------------------------------------------------------------------------

	public static ValorParametro getPrimerPar(String catalog, String[]  ucds, Double ra, Double de, Double sr){
		
		// A null or blank catalog searches all of VizieR. The first pair found is returned, or
		// null when there is none.
		if( catalog==null || catalog.trim().length()<=0 ) { // Sin catalogo se explora todo Vizier
			ValorParametro[] aux = exploreVizier(ucds, ra, de, sr);
		
			if (aux.length > 0) return aux[0];
		}else{ // Con catalogo se consulta solo ese catalogo
			ValorParametro[] aux = getPar(catalog, ucds, ra, de, sr);
			
		if (aux.length > 0)	return aux[0];
		}
	
		return null;
	}

	
	

	//---------------------------------------------------------------------------------------------------------------------
	// Si indicamos el catálogo obtiene los parámetros de la fila más cercana al punto en cada tabla
	// Sin catálogo devuelve un array vacío
	
	public static ValorParametro[] getPar(String catalog, String[]  cols, Double ra, Double de, Double sr){
		
		AnalizadorVOTable resultVizquery;
		Vector vectSalida = new Vector();
		ValorParametro[] salida = new ValorParametro[0];
		ValorParametro[] aux;
		ValorParametro[] dist;

		// Holds the requested columns plus two slots for the error UCDs. With 3 cols this gives 5
		// entries.
		String[] columnas = new String[cols.length + 2];
		for (int i=0; i < cols.length; i++) columnas[i] = cols[i];
		// The two extra UCDs ask the service to also return error columns. extraePar later pairs
		// each value with its e_ column from these.
		columnas[cols.length] 		= "*ERROR"; 
		columnas[cols.length + 1] 	= "*stat.error"; 

		if( catalog!=null && catalog.trim().length()>0 ){

			resultVizquery = Vizquery.queryVizier(catalog, columnas, ra, de, sr);

			int indResource 	= 0;	//  0, 1, 2, 0,1,2,0,1,2, 3,4,5 ....
			int numFilas 		= 0;	//  0, 1, 2, 0,1,2,0,1,2, 0,1,2	....
			int numResources 	= 0;	//  VIZIER Puede haber N resources con las tablas
			try{ numResources 	= resultVizquery.getSavot().getResources().getItemCount();} 
			catch (NullPointerException e){}

			// Bucle por cada tabla envía el punto pero coge el más cercano que ya está ordenado
			for (; indResource < numResources; indResource++) {
				resultVizquery.setResourceNr(indResource);
				SavotResource sresource = resultVizquery.getSavot().getResources().getItemAt(indResource);
  
				// The row count always comes from table 0 of the resource, and extraePar(votable,
				// cols, fila) also reads table 0.
				numFilas = sresource.getTRCount(0); // obtiene el numero de filas que hay		
				
				double distNew=0;
				double distOld=0;
				for (int fila=0; fila < numFilas; fila++) {
						
					dist = extraePar(resultVizquery,new String[]{"*pos.angDistance"}, fila); // Extrae distancia
					distNew = Double.parseDouble (dist[0].getValor());

					// Reading stops at the first row that is farther than the row before it, so
					// every row tied at the smallest distance is kept. Distances 0.4, 0.4, 0.7
					// keep rows 0 and 1 and skip row 2.
					if (fila > 0 && distNew > distOld) break; // Si la distancia ha aumentado ya ha pasado la más cercana
				
					// This passes cols, not columnas. The two error UCDs added above are only
					// requested from the service; they never come back as values of their own,
					// only as the error of a matched column.
					aux = extraePar(resultVizquery,cols, fila);
											
					for (int i=0; i < aux.length; i++){
						aux[i].setNomCat(sresource.getDescription());				
						aux[i].setCodCat(sresource.getName());		
						
						aux[i].setUrl(Vizquery.creaQueryVizier(aux[i].getCodCat(), columnas, ra, de, sr, "HTML"));
						
						
						vectSalida.add(aux[i]);
					}
					
					distOld= distNew;

			    }
			}	
							   	
		}
		
		salida = ((ValorParametro[]) vectSalida.toArray(new ValorParametro[0]));
		return salida;
	}


	/**
	 * Each UCD gets a "*" prefix so that extraePar matches it by UCD rather than by column name.
	 */
	public static ValorParametro[] getParByUCDs(String catalog, String[]  ucds, Double ra, Double de, Double sr){
		ValorParametro[] salida = new ValorParametro[0];

		String[] columnas = new String[ucds.length];
		for (int i=0; i < ucds.length; i++) columnas[i] = "*" + ucds[i];
		
		salida = getPar(catalog, columnas, ra, de, sr);
		
		return salida;
	}

	
	// ---------------------------------------------------------------------------------------------------------------------

	
	public static Double[] getVsini(String catalog, Double ra, Double de, Double sr){
		// Vsini[0]  Vsini[1]  ERROR
		AnalizadorVOTable resultVizquery;
		Double[] salida = new Double[2];
		
		if( catalog==null || catalog.trim().length()<=0 ) { // Sin catalogo se buscan los UCD en todo Vizier
             String[] ucdVsini = {"VELOC_ROTAT", "phys.veloc.rotat"};
			resultVizquery = Vizquery.queryVizier(ucdVsini, ra, de, sr);
			int indResource 	= 0;	//  0, 1, 2, 0,1,2,0,1,2, 3,4,5 ....
			int numResources 	= 0;	//  VIZIER Puede haber >1 resource con las tablas
			// A null query result is caught here and treated as zero resources, so the loop below
			// does not run.
			try{ numResources 	= resultVizquery.getSavot().getResources().getItemCount();} 
			catch (NullPointerException e){}
			// Resources are tried in order until one yields a value in row 0. When none does, both
			// entries are null.
			while (salida[0] == null && indResource < numResources) {
				// pasa al resource que toca y busca vsini con su catalogo
				resultVizquery.setResourceNr(indResource);
				salida = extraeVsini(resultVizquery, 0);
				indResource++;	    	
			}
		}else{ // Con catalogo se consulta solo ese catalogo
			String[] columnas = {"*VELOC_ROTAT", "*phys.veloc.rotat", "*ERROR"};
			resultVizquery = Vizquery.queryVizier(catalog, columnas, ra, de, sr);
			int indResource 	= 0;	//  0, 1, 2, 0,1,2,0,1,2, 3,4,5 ....
			int numResources 	= 0;	//  VIZIER Puede haber N resources con las tablas
			try{ numResources 	= resultVizquery.getSavot().getResources().getItemCount();} 
			catch (NullPointerException e){}
			while (salida[0] == null && indResource < numResources) {
				// pasa al resource que toca y busca vsini con su catalogo
				resultVizquery.setResourceNr(indResource);
				salida = extraeVsini(resultVizquery, 0);
				indResource++;	    	
			}
		}
	
		return salida;
	}
	// ---------------------------------------------------------------------------------------------------------------------


	public static Double[] getAge(String catalog, Double ra, Double de, Double sr){
		// Age[0] y Age[1] (error)
		AnalizadorVOTable resultVizquery;
		Double[] salida = new Double[2];
		
		if( catalog==null || catalog.trim().length()<=0 ) { // Sin catalogo se buscan los UCD en todo Vizier
			String[] ucdAge = {"TIME_AGE", "time.age"};
			resultVizquery = Vizquery.queryVizier(ucdAge, ra, de, sr);
			int indResource 	= 0;	//  0, 1, 2, 0,1,2,0,1,2, 3,4,5 ....
			int numResources 	= 0;	//  VIZIER Puede haber >1 resource con las tablas
			try{ numResources 	= resultVizquery.getSavot().getResources().getItemCount();} 
			catch (NullPointerException e){}
			while (salida[0] == null && indResource < numResources) {
				// pasa al resource que toca y busca Age con su catalogo
				resultVizquery.setResourceNr(indResource);
				salida = extraeAge(resultVizquery, 0);
				indResource++;	    	
			}
		}else{ // Con catalogo se consulta solo ese catalogo
			String[] columnas = {"*TIME_AGE", "*time.age", "*ERROR"};
			resultVizquery = Vizquery.queryVizier(catalog, columnas, ra, de, sr);
			int indResource 	= 0;	//  0, 1, 2, 0,1,2,0,1,2, 3,4,5 ....
			int numResources 	= 0;	//  VIZIER Puede haber N resources con las tablas
			try{ numResources 	= resultVizquery.getSavot().getResources().getItemCount();} 
			catch (NullPointerException e){}
			while (salida[0] == null && indResource < numResources) {
				// pasa al resource que toca y busca Age con su catalogo
				resultVizquery.setResourceNr(indResource);
				salida = extraeAge(resultVizquery, 0);
				indResource++;	    	
			}
		}
	
		return salida;
	}

	// ---------------------------------------------------------------------------------------------------------------------
	

	public static Double[] getSpaceV(String catalog,Double ra, Double de, Double sr){
		//  SpaceV[0]  SpaceV[1]  ERROR
		AnalizadorVOTable resultVizquery;
		Double[] salida = new Double[2];
		
		if( catalog==null || catalog.trim().length()<=0 ) { // Sin catalogo se buscan los UCD en todo Vizier
			String[] ucdSpaceV = {"VELOC_SPACE", "phys.veloc"};
			resultVizquery = Vizquery.queryVizier(ucdSpaceV, ra, de, sr);

			int indResource 	= 0;	//  0, 1, 2, 0,1,2,0,1,2, 3,4,5 ....
			int numResources 	= 0;	//  VIZIER Puede haber N resources con las tablas
			try{ numResources 	= resultVizquery.getSavot().getResources().getItemCount();} 
			catch (NullPointerException e){}
			while (salida[0] == null && indResource < numResources) {
				// pasa al resource que toca y busca SpaceV con su catalogo
				resultVizquery.setResourceNr(indResource);
				salida = extraeSpaceV(resultVizquery, 0);
				indResource++;	    	
			}
		}else{ // Con catalogo se consulta solo ese catalogo
			String[] columnas = {"*VELOC_SPACE", "*phys.veloc", "*ERROR"};
			resultVizquery = Vizquery.queryVizier(catalog, columnas, ra, de, sr);
			int indResource 	= 0;	//  0, 1, 2, 0,1,2,0,1,2, 3,4,5 ....
			int numResources 	= 0;	//  VIZIER Puede haber N resources con las tablas
			try{ numResources 	= resultVizquery.getSavot().getResources().getItemCount();} 
			catch (NullPointerException e){}
			while (salida[0] == null && indResource < numResources) {
				// pasa al resource que toca y busca SpaceV con su catalogo
				resultVizquery.setResourceNr(indResource);
				salida = extraeSpaceV(resultVizquery, 0);
				indResource++;	    	
			}
		}
	
		return salida;
	}
	// ---------------------------------------------------------------------------------------------------------------------


	public static Double[] getRadialV(String catalog, Double ra, Double de, Double sr){
		// RadialV[0]  RadialV[1]  ERROR
		AnalizadorVOTable resultVizquery;
		Double[] salida = new Double[2];
		
		if( catalog==null || catalog.trim().length()<=0 ) { // Sin catalogo se buscan los UCD en todo Vizier
			String[] ucdRadialV = {"VELOC_HC", "src.veloc.hc"};
			resultVizquery = Vizquery.queryVizier(ucdRadialV, ra, de, sr);
			int indResource 	= 0;	//  0, 1, 2, 0,1,2,0,1,2, 3,4,5 ....
			int numResources 	= 0;	//  VIZIER Puede haber N resources con las tablas
			try{ numResources 	= resultVizquery.getSavot().getResources().getItemCount();} 
			catch (NullPointerException e){}
			while (salida[0] == null && indResource < numResources) {
				// pasa al resource que toca y busca RadialV con su catalogo
				resultVizquery.setResourceNr(indResource);
				salida = extraeRadialV(resultVizquery, 0);
				indResource++;	    	
			}
		}else{ // Con catalogo se consulta solo ese catalogo
			String[] columnas = {"*VELOC_HC", "*src.veloc.hc", "*ERROR"};
			resultVizquery = Vizquery.queryVizier(catalog, columnas, ra, de, sr);
			int indResource 	= 0;	//  0, 1, 2, 0,1,2,0,1,2, 3,4,5 ....
			int numResources 	= 0;	//  VIZIER Puede haber N resources con las tablas
			try{ numResources 	= resultVizquery.getSavot().getResources().getItemCount();} 
			catch (NullPointerException e){}
			while (salida[0] == null && indResource < numResources) {
				// pasa al resource que toca y busca RadialV con su catalogo
				resultVizquery.setResourceNr(indResource);
				salida = extraeRadialV(resultVizquery, 0);
				indResource++;	    	
			}
		}
	
		return salida;
	}
	// ---------------------------------------------------------------------------------------------------------------------


	
	// ---------------------------------------------------------------------------------------------------------------------
	
	public static Vector getMultiplicity(String catalog, int[] hipNumbers, Writer out){

		boolean addSB9_WDS = false; // Sin ampliación con las órbitas SB9
		
		// The Writer is not used, and the orbit extension is always off on this path.
		Vector salida = getMultiplicity(catalog, hipNumbers, addSB9_WDS);

		return salida;
	}
	
// ---------------------------------------------------------------------------------------------------------------------
	public static Vector getMultiplicity(String catalog, int[] hipNumbers, boolean addSB9_WDS){
		
		Vector salida = new Vector();
		String[] columnas 			= null;
		String[][] searchParams		= null;
		String nombreColHip 		= "HIP";
		String nombreColGcvs 		= "";
		String[] gcvs = new String[hipNumbers.length];
		
		int blockSize = 20; // Número de HIPs por consulta

		// ----------------------------------------------------------------------------------------------------------------
		// ESPECIALES
		
		if (catalog.trim().startsWith("I/237")) {
			// I/237 catalogs skip the block search and are answered one HIP at a time by
			// searchWDS.
			salida = searchWDS(hipNumbers);
			return salida;
		}

		// ----------------------------------------------------------------------------------------------------------------
		// ESTANDAR

		if (catalog.trim().equalsIgnoreCase("I/239/hip_main")){
			columnas = new String[14];
			columnas[0]  = "HIP";
			columnas[1]  = "Proxy";
			columnas[2]  = "AstroRef";
			columnas[3]  = "CCDM";
			columnas[4]  = "n_CCDM";
			columnas[5]  = "MultFlag";
			columnas[6]  = "Source";
			columnas[7]  = "Qual";
			columnas[8]  = "theta";
			columnas[9]  = "rho";
			columnas[10] = "e_rho";
			columnas[11] = "dHp";
			columnas[12] = "e_dHp";
			columnas[13] = "Notes";
		}else if (catalog.trim().equalsIgnoreCase("I/274/ccdm")){
			// Each catalog names the identifier column that the HIP list is matched against. The
			// output still calls that column HIP.
			nombreColHip = "HIC";
			columnas = new String[1];
			columnas[0] = "all";
		}else if (catalog.trim().equalsIgnoreCase("V/122/main")){
			nombreColHip = "Name";
			columnas = new String[11];
			columnas[0]  = "_RAJ2000";
			columnas[1]  = "_DEJ2000";
			columnas[2]  = "Seq";
			columnas[3]  = "Comp";
			columnas[4]  = "mag1";
			columnas[5]  = "n_mag1";
			columnas[6]  = "mag2";
			columnas[7]  = "n_mag2";
			columnas[8]  = "Sp1";
			columnas[9]  = "Sp2";
			columnas[10]  = "Name";
		}else if (catalog.trim().equalsIgnoreCase("J/A+A/446/785/catalog")){
			nombreColHip = "HIP";
			nombreColGcvs = "GCVS";
			columnas = new String[11];
			columnas[0]  = "_RAJ2000";
			columnas[1]  = "_DEJ2000";
			columnas[2]  = "GCVS";
			columnas[3]  = "Class1";
			columnas[4]  = "LCType";
			columnas[5]  = "magMax";
			columnas[6]  = "A1";
			columnas[7]  = "A2";
			columnas[8]  = "Fltr";
			columnas[9]  = "Per";
			columnas[10]  = "SpType";
			
			for (int i=0; i< hipNumbers.length; i++){
				try {
					// Setting gcvs[i] first keeps it non-null when Sesame fails, so the trim()
					// check in the block loop still works.
					gcvs[i] = ""; // Inicializo gcvs para no tener problemas
					
					String[] alias = SesameClient.nombresEquivalentes( "HIP " + hipNumbers[i]); 
					for (int j=0; j< alias.length; j++) {
						// When more than one "V*" alias exists, the last one wins. An alias with
						// no second word throws inside the try, and gcvs[i] stays "".
						if (alias[j].trim().startsWith("V*")) {
							String aux   = alias[j].trim().substring(2).trim();
							String aux1 = aux.split(" ")[0].trim();
							String aux2 = aux.split(" ")[1].trim();

							// Completo el primer componente del nombre gcvs con espacios hasta 6 caracteres
							for (int k=aux1.length(); k<6; k++) aux1 += " ";				
							gcvs[i] = aux1 + aux2;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		}

		// Element 0 is always the status pair. It stays "Unknown Error" unless a block returns a
		// table, and it becomes "Bad catalog selected" when the catalog is not recognised.
		salida.addElement(new String[]{"ERROR","Unknown Error"});
		
		if (columnas == null) {
			salida.setElementAt(new String[]{"ERROR","Bad catalog selected"},0);
			return salida;
		}

		int indice = 0;
		while (indice < hipNumbers.length){
			
			// Identifiers are sent in blocks of blockSize per query. 45 HIPs give three queries of
			// 20, 20 and 5.
			int indiceFinal = indice + blockSize;

			String stringHipNumbers = "";		
			String stringGcvsValues = "";

			while ( indice < indiceFinal && indice < hipNumbers.length ) {  // Esto se cumple hasta que haya cubierto el bloqueSize o haya terminado todas las HIPs que hay

				if (catalog.trim().equalsIgnoreCase("V/122/main")){
					// Each value is prepended with a comma, so a block reads ",HIP 1,HIP 2". The
					// same comma-first form is used for the other branches.
					stringHipNumbers += ",HIP " + hipNumbers[indice]; // En este catálogo los HIP llevan el prefijo "HIP "
				} else if (catalog.trim().equalsIgnoreCase("J/A+A/446/785/catalog") && gcvs[indice].trim().length() > 0){
					stringGcvsValues += "," + gcvs[indice];
				}else {
					stringHipNumbers += "," + hipNumbers[indice];        // En el resto de catálogos se usan los números
				}
				
				indice++;
			}
			
			AnalizadorVOTable votable = null;
			
			if (stringHipNumbers.length() > 0 || stringGcvsValues.length() > 0){
								
				if (catalog.trim().equalsIgnoreCase("J/A+A/446/785/catalog")) {
					if (stringGcvsValues.length() > 0){
						searchParams = new String[1][2];	
						searchParams[0][0] = nombreColGcvs;
						searchParams[0][1] = stringGcvsValues;	
						votable = Vizquery.queryVizier(catalog, columnas, searchParams, -1);
					}
				} else {
					if (stringHipNumbers.length() > 0) {
						searchParams = new String[1][2];	
						searchParams[0][0] = nombreColHip;
						searchParams[0][1] = stringHipNumbers;	
						votable = Vizquery.queryVizier(catalog, columnas, searchParams, -1);
					}
				}
			}
						
			// A block with nothing to send, or whose query returned null, adds nothing and leaves
			// the status unchanged.
			if (votable == null){
				continue;
			}
				
		    Vector fields = votable.getFields();
		    Vector fieldValues = votable.getFieldValues();
		    
		    int posColHip = -1;	    
		    int posColGcvs = -1;
		    
		    // Búsqueda de la posicion de la columna HIP - Para quedarnos la primera si hay más de un match
			for (int i=0; i<fields.size(); i++){
				String[] field = (String[]) fields.elementAt(i);
				if (catalog.trim().equalsIgnoreCase("J/A+A/446/785/catalog") && field[0].equalsIgnoreCase(nombreColGcvs)){
					posColGcvs = i;
					break;
				} else if (field[0].equalsIgnoreCase(nombreColHip)){
					posColHip = i;
					break;
				}
			}

			// The header is added only from the first block that returns a table. That block also
			// switches the status to OK, and every row is later put in the same column order.
			if (salida.size() < 2){
				salida.setElementAt(new String[]{"OK",catalog},0);
				if (catalog.trim().equalsIgnoreCase("J/A+A/446/785/catalog")){					
					// Creamos una primera columna para el HIP
					String[] fieldAux = {"HIP","","","",""};
					fields.insertElementAt(fieldAux,0);
				} else if (posColHip >= 0) {
					if (!nombreColHip.equals("HIP")) {
						String[] fieldAux = (String[]) fields.elementAt(posColHip);
						// The HIC or Name field array is relabelled HIP in place before being
						// moved to the front.
						fieldAux[0] = "HIP";
						fields.insertElementAt(fieldAux,0);
						// After inserting at 0, the original column has shifted one place, so it
						// is removed at posColHip + 1. A HIP column at 3 is removed at 4.
						fields.removeElementAt(posColHip + 1);
					} else{
						fields.insertElementAt(fields.elementAt(posColHip),0);
						fields.removeElementAt(posColHip + 1);
					}
				}
				salida.add(fields);
			}
			
			for (int i=0; i<fieldValues.size(); i++){
				Vector fila = (Vector) fieldValues.elementAt(i);
				
				if (catalog.trim().equalsIgnoreCase("J/A+A/446/785/catalog") && posColGcvs >= 0){
					String gcvsAux = (String) fila.elementAt(posColGcvs);
					String hipNumber = "";
					for (int j=0; j < hipNumbers.length; j++){
						// The HIP is recovered by matching the returned GCVS name against the
						// padded names sent. If nothing matches, the HIP cell is "".
						if (gcvsAux.equalsIgnoreCase(gcvs[j] + "")){
							hipNumber = hipNumbers[j] + "";
							break;
						}
					}
					fila.insertElementAt(hipNumber,0);
				} else if (posColHip >= 0) {
					
					if (catalog.trim().equalsIgnoreCase("V/122/main")){		
						// Removing the "HIP " prefix leaves the bare number, so this column looks
						// the same as in the other catalogs.
						fila.insertElementAt(((String) fila.elementAt(posColHip)).replaceAll("HIP ", ""),0); // Le quito la notación primero
						fila.removeElementAt(posColHip + 1); // Borro la columna original, ya desplazada una posición
					} else {
						fila.insertElementAt(fila.elementAt(posColHip),0);
						fila.removeElementAt(posColHip + 1); // Borro la columna original, ya desplazada una posición
					}
				}
				salida.add(fila);
			}	    
		}
		
		// SB9
		if (catalog.trim().equalsIgnoreCase("V/122/main") && addSB9_WDS) extendSB9(salida);
			
		return salida;		
	}	
	// ---------------------------------------------------------------------------------------------------------------------

	public static Vector getMultiplicityByCoords(String catalog, int[] hipNumbers, String[] columns){
		
		Vector salida = new Vector();
		
		salida.add(new String[]{"ERROR","Unknown Error"});
				
		AnalizadorVOTable votable = null;
		boolean hayCabecera = false;
		
		for (int i=0; i<hipNumbers.length; i++){		
			votable						= null;
			
			// A cone of 10 arcmin around the object name, with _r distance added and sorted on, so
			// row 0 is the closest object.
			String[][] searchParams = {{"-c", "HIP " + hipNumbers[i]},
									   {"-order", "I"},
									   {"-c.eq", "J2000"},
									   {"-oc.form", "dec"},
									   {"-c.r", "10"},
									   {"-c.u", "arcmin"},
									   {"-c.geom", "r"},
									   {"-out.add", "_r"},
									   {"-sort", "_r"}};
				votable = Vizquery.queryVizier(catalog, columns, searchParams, -1);
			    				    
				if (votable == null) {
				continue;
				}
		
			    Vector fields = votable.getFields();
			    Vector fieldValues = votable.getFieldValues();
				// The header is taken from the first response that has fields, with an extra HIP
				// field in front to match the prefix added to each row.
				if (fields != null && fields.size() > 0 && !hayCabecera){ // La cabecera se crea con la primera respuesta que trae campos
					salida.setElementAt(new String[]{"OK",catalog},0);  // Si no viene el ERROR	
					String[] fieldAux = {"HIP","","","","","","","","",""};
					fields.insertElementAt(fieldAux,0);
					hayCabecera = true;
					salida.add(fields);   // Añado la cabecera
				}
				if (fieldValues !=null && fieldValues.size() > 0) {
					// Only the closest row is kept, prefixed with the HIP. HIPs with no match add
					// no row, so there can be fewer rows than hipNumbers.
					Vector fila = (Vector) fieldValues.elementAt(0);
					fila.insertElementAt(hipNumbers[i] + "", 0); // Añado el número de HIP al principio
				    salida.add(fila);
				}
		}
		
		return salida;		
	}
	// ---------------------------------------------------------------------------------------------------------------------

	public static Vector getMultiplicityByCoords2(String catalog, String radec, String[] columns){
		
		Vector salida = new Vector();
		
		salida.add(new String[]{"ERROR","Unknown Error"});
				
		AnalizadorVOTable votable = null;
		boolean hayCabecera = false;		
		
		// Same cone search as getMultiplicityByCoords, but centred on the given coordinate string
		// and run once.
		String[][] searchParams = {{"-c", radec},
								   {"-order", "I"},
								   {"-c.eq", "J2000"},
								   {"-oc.form", "dec"},
								   {"-c.r", "10"},
								   {"-c.u", "arcmin"},
								   {"-c.geom", "r"},
								   {"-out.add", "_r"},
								   {"-sort", "_r"}};
			votable = Vizquery.queryVizier(catalog, columns, searchParams, -1);
			if (votable == null) return salida;
			
		    Vector fields = votable.getFields();
		    Vector fieldValues = votable.getFieldValues();
			if (fields != null && fields.size() > 0 && !hayCabecera){ // La cabecera se crea con los campos que trae la respuesta
				salida.setElementAt(new String[]{"OK",catalog},0);  // Si no viene el ERROR	
				String[] fieldAux = {"HIP","","","","","","","","",""};
				fields.insertElementAt(fieldAux,0);
				hayCabecera = true;
				salida.add(fields);   // Añado la cabecera
			}
			if (fieldValues !=null && fieldValues.size() > 0) {
				Vector fila = (Vector) fieldValues.elementAt(0);
			    salida.add(fila);
			}
		
		return salida;		
	}
	
	// -----------------------------------------------------------------------------------------------------------------------------------------------------------

	// Búsqueda en el catálogo WDS
	public static Vector searchWDS(int[] hipNumbers){
		
		Vector salida = new Vector();
		
		salida.addElement(new String[]{"ERROR","Unknown Error"});
		
		String[] columnasWDS = {"_RAJ2000", "_DEJ2000", "DiscName",  "Comp", 
								"Date1", "Date2", "NumObs", "pa1", "pa2", 
								"Sep1", "Sep2", "MagA", "MagB", "Sp", 
								"pmRA", "pmDE", "DM", "note"};
		
		String[] columnasWDSNotes = {"Text"};
		
		AnalizadorVOTable votable = null;
		boolean hayCabecera = false;
		boolean cabTextAdded = false;
		
		for (int i=0; i<hipNumbers.length; i++){
			
			votable						= null;
			
			String[][] searchParams = {{"-c", "HIP " + hipNumbers[i]},
									   {"-order", "I"},
									   {"-c.eq", "J2000"},
									   {"-oc.form", "dec"},
									   {"-c.r", "10"},
									   {"-c.u", "arcmin"},
									   {"-c.geom", "r"},
									   {"-out.add", "_r"},
									   {"-sort", "_r"}};
				votable = Vizquery.queryVizier("I/237/catalog", columnasWDS, searchParams, -1);
			    				    
				if (votable == null){
				continue;
				}
		
			    Vector fields = votable.getFields();
			    Vector fieldValues = votable.getFieldValues();
				
			    int posColDiscName = -1;
				int posColNote = -1;
				
				if (fields != null && fields.size() > 0){
					
					// The status turns OK on the first response with fields, even if it carries no
					// rows.
					if (!hayCabecera) salida.setElementAt(new String[]{"OK","I/237/catalog"},0);  // Si no viene el ERROR	
 				    
					// Búsqueda de las posiciones de las columnas DiscName y Note
					for (int j=0; j<fields.size(); j++){
						String fieldName = ((String[]) fields.elementAt(j))[0];
						if (posColDiscName < 0 && fieldName != null && fieldName.equalsIgnoreCase("DiscName")){
							posColDiscName = j;
						} else if (posColNote < 0 && fieldName != null && fieldName.equalsIgnoreCase("Note")){
							posColNote = j;
						}
					}
				}
				
				if (fieldValues !=null && fieldValues.size() > 0) {
									
					Vector fila = (Vector) fieldValues.elementAt(0);
					
					// The notes table is queried only when the closest row's Note cell is not
					// empty.
					if (posColNote > -1 && fila.elementAt(posColNote) != null && ((String) fila.elementAt(posColNote)).length() > 0){
						searchParams = new String[][] {{"-c", "HIP " + hipNumbers[i]},
													   {"-order", "I"},
													   {"-c.eq", "J2000"},
													   {"-oc.form", "dec"},
													   {"-c.r", "10"},
													   {"-c.u", "arcmin"},
													   {"-c.geom", "r"},
													   {"-out.add", "_r"},
													   {"-sort", "_r"}};
						votable = Vizquery.queryVizier("I/237/notes", columnasWDSNotes, searchParams, -1);
						
						// A failed notes query leaves the Text cell empty.
					    Vector fieldsNotes = (votable == null) ? new Vector() : votable.getFields();
					    Vector fieldValuesNotes = (votable == null) ? null : votable.getFieldValues();
						
						int posColText = -1;
					    for (int j=0; j<fieldsNotes.size(); j++){
						    String col = ((String[]) fieldsNotes.elementAt(j))[0];
						    if (col.equalsIgnoreCase("text")){
						    	fields.add(fieldsNotes.elementAt(j));
						    	posColText = j;
						    	cabTextAdded = true;
						    	break;
						    }
					    }
					    
				    	if (posColText < 0 && !cabTextAdded){
				    		String[] fieldAux = {"Text","","","","","","","","",""};
				    		fields.add(fieldAux);
				    		cabTextAdded = true;
				    	}
				    	
						// The Text value is taken from the first notes row when a text column
						// exists. Otherwise "" is appended, so every row gains exactly one
						// trailing cell.
						if (fieldValuesNotes !=null && fieldValuesNotes.size() > 0 && posColText >= 0){
						    fila.add(((Vector) fieldValuesNotes.elementAt(0)).elementAt(posColText));
						} else {
							fila.add("");
						}
						
					} else {
						
						// The Text header is appended only once. Every row still gets a trailing
						// cell, so rows stay as wide as the header.
						if (!cabTextAdded){
				    		String[] fieldAux = {"Text","","","","","","","","",""};
				    		fields.add(fieldAux);
						}
						fila.add("");
					}
					
					// HIP is inserted at the front after Text has been appended. The header
					// therefore reads HIP, catalog columns, Text, matching each row.
					if (fields.size() > 0 && !hayCabecera){
						String[] fieldAux = {"HIP","","","","","","","","",""};
						fields.insertElementAt(fieldAux,0);
						hayCabecera = true;
						salida.add(fields);   // Añado la cabecera
					}
					
					fila.insertElementAt(hipNumbers[i] + "", 0); // Añado el número de HIP al principio
				    salida.add(fila);
				}
		}
		
		return salida;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	// Exporta los parámetros datos en el vector procedente de un catálogo multiplicidad
	public static String[][] extraeMultiplicity(AnalizadorVOTable votable, String[] columnas){
		
		String[][] salida;
		int[] posiciones = new int[columnas.length];
			
		for (int i = 0; i < columnas.length; i++) posiciones[i] = -1;
		
		// Returns null when there is no table or no row, not an empty matrix.
		if (votable == null || votable.getSavot().getResources().getItemCount() < 1) { 
			return null;
		}
		
		Vector cabeceras = votable.getFields();  // todas estas cabeceras están en la tabla correspondiente
		Vector valores = votable.getFieldValues();
		Vector fila = null;
		
		if (valores != null && valores.size() > 0) {	// Miro si hay al menos una fila con columnas
			for (int i = 0; i < cabeceras.size(); i++) {	// Para todas las cabeceras hay que mirar si contienen algún nombre buscado
				String[] cabecera = (String[]) cabeceras.elementAt(i);
				
				for (int j = 0; j < columnas.length; j++) {
					if (cabecera[0].equalsIgnoreCase(columnas[j])) {	
						posiciones[j] = i;
						break;
					}
				}
			}
			
			// Row 0 holds the requested names and rows 1.. hold the values, with "" for columns
			// not found. Three rows and two columns give a 4 x 2 matrix.
			salida = new String[valores.size() + 1][columnas.length];	// La fila 0 es toda para las cabeceras
			
			for (int i = 0; i < columnas.length; i++){
				salida[0][i] = columnas[i]; // Cabeceras
				
				for (int k = 0; k < valores.size(); k++){ // Lo valores por defecto son "" 
					salida[k + 1][i] = "";
				}
			}
			
			for (int k = 0; k < valores.size(); k++) { // Para todas las filas
				fila = (Vector) valores.elementAt(k);
				
				for (int i = 0; i < columnas.length; i++) { // Para las columnas que se han buscado, relleno el hueco en la fila que toque si es verdad que existe
					if (posiciones[i] >= 0){
						salida[k + 1][i] = (String) fila.elementAt(posiciones[i]); // Pongo primero la fila que toca
					}
				}
			}
		} else {
			return null;
		}
	
		return salida; 
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - -

	// Añade a cada fila de V/122/main los datos de órbita de V/122/orbits y los alias de Sesame
	
	public static void extendSB9(Vector vectorEntrada){ 

		int blockSize = 20; // Número de Seq's por consulta
		String[] columnas = new String[33];
		columnas[0]  = "Seq";
		columnas[1]  = "o";
		columnas[2]  = "Per";
		columnas[3]  = "f_Per";
		columnas[4]  = "e_Per";
		columnas[5]  = "TO";
		columnas[6]  = "n_TO";
		columnas[7]  = "e_TO";
		columnas[8]  = "f_TO";
		columnas[9]  = "e";
		columnas[10] = "f_e";
		columnas[11] = "e_e";
		columnas[12] = "omega";
		columnas[13] = "f_omega";
		columnas[14] = "e_omega";
		columnas[15] = "K1";
		columnas[16] = "u_K1";
		columnas[17] = "f_K1";
		columnas[18] = "e_K1";
		columnas[19] = "K2";
		columnas[20] = "u_K2";
		columnas[21] = "f_K2";
		columnas[22] = "e_K2";
		columnas[23] = "VO";
		columnas[24] = "u_VO";
		columnas[25] = "f_VO";
		columnas[26] = "rms1";
		columnas[27] = "rms2";
		columnas[28] = "o_K1";
		columnas[29] = "o_K2";
		columnas[30] = "Grade";
		columnas[31] = "Ref";
		columnas[32] = "Contr";
		
		// With no header there is nothing to extend.
		if (vectorEntrada.size() < 2) return;
		int indSeqMain = AnalizadorVOTable.getFieldPosition(vectorEntrada,"Seq");
		int indHip = AnalizadorVOTable.getFieldPosition(vectorEntrada,"HIP");
		
		// The input layout is [0] status, [1] header, [2..] rows, so there are two fewer rows than
		// elements. Row index i maps to array slot i-2.
		int[] seqNumbers = new int[vectorEntrada.size() - 2];
		int[] hipNumbers = new int[vectorEntrada.size() - 2];
		// Obtengo la lista de SeqNumbers de la búsqueda en V/122 (para crear paquetes de blockSize de consultas)
		for (int i=2; i<vectorEntrada.size(); i++) {
			try {
				seqNumbers[i-2] = Integer.parseInt(((String) ((Vector) vectorEntrada.elementAt(i)).elementAt(indSeqMain)) );
				hipNumbers[i-2] = Integer.parseInt(((String) ((Vector) vectorEntrada.elementAt(i)).elementAt(indHip)) );
			} catch (Exception e) {
				// A row whose Seq or HIP does not parse gets -1 in both arrays.
				seqNumbers[i-2] = -1;
				hipNumbers[i-2] = -1;
			}
		}
		
		AnalizadorVOTable votable = null;
			
		int indiceInicio = 0;
		int indice = 0;
		boolean cabecerasAnadidas = false;
		
		while (indice < seqNumbers.length){
			indiceInicio = indice;
			// The last block is cut at the array end. With 45 Seq values the blocks are 0-19,
			// 20-39 and 40-44.
			int indiceFinal = indice + blockSize;
			if (indiceFinal > seqNumbers.length){
				indiceFinal = seqNumbers.length;
			}
			
			String stringSeqNumbers = "";
			
			while (indice < indiceFinal){ // Esto se cumple hasta que haya cubierto el bloqueSize o haya terminado todos los Seq que hay
				if (stringSeqNumbers.length() == 0){
					// Unlike getMultiplicity, this list has no leading comma: "5,9,12".
					stringSeqNumbers += seqNumbers[indice];
				} else {
					stringSeqNumbers += "," + seqNumbers[indice];  
				}
				indice++;
			}
			
			if (stringSeqNumbers.length() > 0){
				String[][] searchParams = new String[1][2];
				searchParams[0][0] = "Seq";
				searchParams[0][1] = stringSeqNumbers;
				
				votable = Vizquery.queryVizier("V/122/orbits", columnas, searchParams, -1);
				
				if (votable == null) continue;
				
				Vector fields = votable.getFields();
				Vector fieldValues = votable.getFieldValues();
				
				// Busco la posición de la columna Seq para capturar el valor
				int indSeqOrbits = -1;
				for (int i = 0; i < fields.size(); i++){
					String[] field = (String[]) fields.elementAt(i);
					if (field[0].equalsIgnoreCase("Seq")){
						indSeqOrbits = i;
						break;
					}
				}
				
				if (!cabecerasAnadidas){
					if (fields.size() < 0) return;
					// The header is extended only once, from the first orbits response that is not
					// null, followed by an Alias column. Later rows are expected to line up with
					// these columns.
					for (int i = 0; i < fields.size(); i++){
						((Vector) vectorEntrada.elementAt(1)).add(fields.elementAt(i));
					}
					
					// Columna para los alias que devuelve Sesame
					((Vector) vectorEntrada.elementAt(1)).add(new String[]{"Alias", "", "char", "*", "Object equivalent names.", "", "", "", ""});

					cabecerasAnadidas = true;
				}
				
				// Paso todos los Seq que hay en el fieldValue del SB9 y decido qué valores coger
				int seqVectorOrbits = 0;
				for (int i=0; i<fieldValues.size(); i++) {
					seqVectorOrbits = Integer.parseInt( ((String) (((Vector) fieldValues.elementAt(i))).elementAt(indSeqOrbits)));
					// buscar en el vectorEntrada los ocurrencias del Seq con el indice de la fila en indice
					for (int j=indiceInicio; j<indiceFinal; j++) {
						// Every orbits row whose Seq matches appends all its columns plus the
						// alias string to that main row. A Seq with two orbits widens its row
						// twice, and a row with no orbit gets nothing appended.
						if (seqNumbers[j] == seqVectorOrbits) {
							for (int k=0; k<((Vector)fieldValues.elementAt(i)).size(); k++) {
								((Vector) vectorEntrada.elementAt(j+2)).add(((Vector) fieldValues.elementAt(i)).elementAt(k));
							}
							
							// Agregar los alias de cada HIP

							String hipName = "HIP " + hipNumbers[j];
							String nombresEquivalentes = "";
							String alias[] = new String[0];							
							try {
								alias = SesameClient.nombresEquivalentes(hipName);
							} catch (Exception e) {
								e.printStackTrace();
							}
						    // The aliases are joined with ", " in the order Sesame returns them,
						    // for example "a, b, c".
						    for (int indAlias = 0; indAlias < alias.length; indAlias++ ) {
						    	if (indAlias != 0) nombresEquivalentes = nombresEquivalentes + ", "; 
						    	nombresEquivalentes = nombresEquivalentes + alias[indAlias];
						    }

						    ((Vector) vectorEntrada.elementAt(j+2)).add(nombresEquivalentes);
						}
					}

				}
			}
		}

		return;
	}
	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	
	/** 
	 * Se obtiene todos los parámetros porque no sabemos el catálogo en el que está.
	 */
	public static ValorParametro[] exploreVizier(String[]  ucds, Double ra, Double de, Double sr){
		Vector salida = new Vector();
		Vector columnasV  = new Vector();
		for (int i=0; i < ucds.length; i++) {
			// An entry with alternatives separated by "#" is split. "a#b" adds "*a", "*b" and also
			// "*a#b". A "#" at position 0 is not treated as a separator.
			if (ucds[i].indexOf("#")>0 ) { // Si hay # tiene varios posibles ucds que vienen separados por el
				String[] aux = ucds[i].split("#");
				for (int j=0; j < aux.length; j++) columnasV.add("*" + aux[j]);
			}	
			columnasV.add("*" + ucds[i]);
		}
		String[]  columnas = (String[]) columnasV.toArray(new String[0]);
		
		for (int u=0; u < ucds.length; u++){   // Para cada UCD 
			String[]  ucd  = {ucds[u]};
			// Each UCD entry gets its own query, sent with all its "#" alternatives. Matching
			// against the results still uses the full columnas list.
			if (ucds[u].indexOf("#")>0 ) ucd = ucds[u].split("#");

			AnalizadorVOTable resultVizquery = Vizquery.queryVizier(ucd, ra, de, sr); 
			
	    	int indResource 	= 0;	//  0, 1, 2, 0,1,2,0,1,2, 3,4,5 ....
	    	int numResources 	= 0;	//  VIZIER Puede haber N resources con las tablas
	    	
	    	try{ numResources 	= resultVizquery.getSavot().getResources().getItemCount();} 
			catch (NullPointerException e){};

			
	    	// Bucle por cada catálogo (resource) 
	    	for (indResource = 0; indResource < numResources; indResource++) {
	    		resultVizquery.setResourceNr(indResource);
	    		SavotResource sresource = resultVizquery.getSavot().getResources().getItemAt(indResource);
	    		TableSet tables 		= sresource.getTables();	
	    		ValorParametro[] aux;
	    		ValorParametro[] dist;
	    		
	    		// Bucle por cada tabla en catálogo (resource) 
	    		for (int indTable = 0; indTable < tables.getItemCount(); indTable++) {
	    			int numFilas = 0;	
	    			double distNew=0;
	    			double distOld=0;
		    		try{
		    			SavotTable stable = tables.getItemAt(indTable);  // get a table
		    			if (stable.getData() == null ) {
		    				continue; // Tabla sin datos
		    			}
		    			numFilas = sresource.getTRCount(indTable);   // número de filas que hay
		    		} catch (Exception e){}
				
		    		// Bucle por cada fila en tabla
		    		for (int fila=0; fila < numFilas; fila++) { 
		    			dist = extraePar(resultVizquery,indTable, new String[]{"*pos.angDistance"}, fila); // Extrae distancia
		    			distNew = Double.parseDouble (dist[0].getValor());
		    			
		    			if (fila > 0 && distNew > distOld) break; // Si la distancia ha aumentado ya ha pasado la más cercana
					
		    			aux 	= extraePar(resultVizquery, indTable, columnas, fila);
		    			for (int i=0; i < aux.length; i++) {     // Para cada par extraido valor/error
		    				// Only pairs whose value was found in the row are kept.
		    				if(aux[i].getValor() != null ) {
								aux[i].setNomCat(sresource.getDescription());
								if (fila > 0) {
									// Rows after the first in a table get "__" plus the 1-based
									// row number in the catalogue code. Row index 1 of a resource
									// X becomes X__2, so each tied row stays a separate entry.
									aux[i].setCodCat(sresource.getName()+"__"+(fila+1));
								}else {
									aux[i].setCodCat(sresource.getName());
								}	
								aux[i].setUrl(Vizquery.creaQueryVizier(aux[i].getCodCat(), columnas, ra, de, sr, "HTML"));
								
								// Busco que no esta repetido el par extraido (mismo catálogo y columna)
								boolean existe=false;
								for (int k=0; k < salida.size(); k++){
									ValorParametro auxPar = (ValorParametro) salida.elementAt(k);
									// A pair is dropped when an earlier one already has the same
									// catalogue code and column name, ignoring case. The first one
									// found, in query and resource order, is kept.
									if (auxPar.getCodCat().equalsIgnoreCase(aux[i].getCodCat()) && auxPar.getNomCol().equalsIgnoreCase(aux[i].getNomCol())) {
										existe = true;
										break;
									}
								}
								if(!existe) salida.add(aux[i]); // Añadimos la si no lo encuentro
							}
		    			}
		    			distOld= distNew;
		    		}
				}
	    	}
		}

		ValorParametro[] Arr = ((ValorParametro[]) salida.toArray(new ValorParametro[0]));
	return Arr;
	
    }
	
// ---------------------------------------------------------------------------------------------------------------------

	
	
	
	//---------------------------------------------------------------------------------------------------------------------
	// Obtiene todos los Vsini que encuentre en los catalogos que devuelve el VIZIER
	
	public static Vector getAllVsini(Double ra, Double de, Double sr){
		
		AnalizadorVOTable resultVizquery;
		Vector salida = new Vector();
		String nombreCatalogo = "";
		String codigoCatalogo = "";
		Double[] vsini = new Double[2];
		String units = "";
		
		// Vsini[0]  Vsini[1]  ERROR
	
         String[] ucdVsini = {"VELOC_ROTAT", "phys.veloc.rotat"};
		 resultVizquery = Vizquery.queryVizier(ucdVsini, ra, de, sr);
		 
		 int indResource 	= 0;	//  0, 1, 2, 0,1,2,0,1,2, 3,4,5 ....
		 int numResources 	= 0;	//  VIZIER Puede haber >1 resource con las tablas
		 try{ numResources 	= resultVizquery.getSavot().getResources().getItemCount();} 
		 catch (NullPointerException e){}
		 for(indResource = 0; indResource < numResources; indResource++){
			 // pasa al resource que toca y busca vsini con su catalogo
			 resultVizquery.setResourceNr(indResource);
			 SavotResource sresource = resultVizquery.getSavot().getResources().getItemAt(indResource);
			 nombreCatalogo = sresource.getDescription();
			 codigoCatalogo = sresource.getName();
									 	
			 vsini = extraeVsini(resultVizquery, 0);
			 units = extraeVsiniUnits(resultVizquery, 0);
			 // Each resource whose row 0 yields a value adds [description, name, Double[2] value
			 // and error, unit]. Resources without a value are left out.
			 if (vsini[0] != null){
				 Vector fila = new Vector();
				 fila.add(nombreCatalogo);
				 fila.add(codigoCatalogo);
				 fila.add(vsini);
				 fila.add(units);
				 salida.add(fila);
			 }
			    	
		}
		return salida;
	}
	// ---------------------------------------------------------------------------------------------------------------------

	 // ---------------------------------------------------------------------------------------------------------------------


	//  Búsqueda de cualquier Parametros En Una Tabla Una Fila Dada 
	 // - - -  - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  
	 // Extrae un parámetro genérico el que se pida poniendo un *ucd en la lista de columnas (el primero que encuentra) 
	 // puede tener errores raros pues compruebo dato con dato (una velocidad espacial puede ser = radial)
	 
	public static ValorParametro[] extraePar(AnalizadorVOTable votable, String[] cols, int indFila){
		return(extraePar(votable, 0, cols, indFila) ); // Tabla 0
	}


	/**
	 * Returns one ValorParametro per header that matches a requested column, in header order,
	 * carrying the raw strings from row indFila of table indTabla. A header matching two entries
	 * of cols yields two items. If there is no resource or no row, it returns an empty array.
	 */
	public static ValorParametro[] extraePar(AnalizadorVOTable votable, int indTabla, String[] cols, int indFila){
		
		Vector vectSalida = new Vector();
		
		String valorComparacion = ""; // Este se compara con lo que haya en las cabeceras, puede ser algo genérico (NOMCOL, UCD)
		
		if (votable == null || votable.getSavot().getResources().getItemCount() < 1) { // Si no hay ninguna tabla
			return new ValorParametro[0];
		}

		Vector cabeceras = votable.getFields(indTabla);  // todas estas cabeceras están en la tabla correspondiente
		Vector valores = votable.getFieldValues(indTabla); // Todos los valores de la tabla
		
		if (valores == null || valores.size() <= 0) { // Si no hay al menos UNA fila
			return (ValorParametro[]) vectSalida.toArray(new ValorParametro[0]);
		}
		// Bloque para extraer todas las posiciones de cabeceras en donde está el ucb/nomCol elegido
		Vector nombreCol = new Vector();
		Vector numCol = new Vector();
		Vector numColErr = new Vector();
	
		for (int i = 0; i < cabeceras.size(); i++) {  // Bucle por todas las cabeceras 
			String[] cabecera = (String[]) cabeceras.elementAt(i);
			for (int j = 0; j < cols.length; j++) { // Para todos los parametros que se quieren extraer
				// A requested column starting with "*" is matched against "*" plus the field's
				// UCD; any other is matched against the field name. Both tests ignore case, but
				// only the header side is trimmed.
				if (cols[j].startsWith("*")) {
					valorComparacion = "*" + cabecera[1]; // Una columna es por UCD
				}else {
					valorComparacion = cabecera[0]; // O una columna es por nombre
				}
				if (valorComparacion.toLowerCase().trim().equalsIgnoreCase(cols[j]) ) { // Si el nombre contiene el TARGETNAME o UCD que buscamos
					String dist = extraeDist(votable, indFila);
					ValorParametro parAux = new ValorParametro(); 
					numCol.add(new Integer(i)); //guardo la posición del nombre de la columna
					// Header layout used throughout: [0] name, [1] UCD, [2] datatype, [5] unit.
					nombreCol.add(cabecera[0].trim()); // Guardo solo el nombre de la columna
					
					parAux.setDist(dist);
					parAux.setDataType(cabecera[2].trim());
					parAux.setUnidades(cabecera[5].trim());
					parAux.setUcd(cabecera[1].trim());
					parAux.setNomCol(cabecera[0].trim());
					vectSalida.add(parAux);
					
				}
			} 
		}

		for (int i = 0; i < nombreCol.size(); i++) {  // Busco qué columnas tienen error y su posición
			numColErr.add(new Integer(-1));
			for (int j = 0; j < cabeceras.size(); j++) { // Para todas las columnas
				String[] cabecera = (String[]) cabeceras.elementAt(j);
				// The error column for a value is the one named "e_" plus the value column's name
				// whose UCD is ERROR or starts with stat.error. Without one, the error stays null.
				if( (cabecera[1].equalsIgnoreCase("ERROR") || cabecera[1].toLowerCase().startsWith("stat.error")) 
					&& cabecera[0].equalsIgnoreCase("e_"+(String) nombreCol.elementAt(i)) )	{
					numColErr.setElementAt(new Integer(j), i);// guardo la posición de la columna
					break;
				}
			} 
		
		}
		// Bucle para extraer todos los valores de las columnas elegidas
		for (int i = 0; i < nombreCol.size(); i++) {  // valor y error de cada columna encontrada
			if ( ((Integer) numCol.elementAt(i)).intValue() >= 0){
				Vector fila = (Vector) valores.elementAt(indFila);
				String[] aux = new String[2]; 
				try{
					aux[0] = (String) fila.elementAt( ((Integer) numCol.elementAt(i)).intValue() );  // aux[valor,error]
					if ( ((Integer)numColErr.elementAt(i)).intValue() >= 0) {
						aux[1] = (String) fila.elementAt( ((Integer) numColErr.elementAt(i)).intValue() );
					}
				} catch (NumberFormatException e){
					System.out.println(e.getMessage());
				}
				((ValorParametro) vectSalida.elementAt(i)).setValor(aux[0]);
				((ValorParametro) vectSalida.elementAt(i)).setError(aux[1]);
			} 
		}
		
		return (ValorParametro[]) vectSalida.toArray(new ValorParametro[0]);
	}
	
	// -----------------------------------------------------------------------------------------------------------------------------------------------------------
	// Extrae la primera distancia que encuentra
	public static String extraeDist( AnalizadorVOTable votable, int indFila){
		
		Vector vectSalida = new Vector();
		String valorComparacion = ""; // Este se compara con lo que haya en las cabeceras, puede ser algo genérico (NOMCOL, UCD)
		if (votable == null || votable.getSavot().getResources().getItemCount() < 1) { // Si no hay ninguna tabla
			return "";
		}
		
		// Tratamiento para la SavotTable
		SavotTable tabla = votable.getTable();
		// The distance is taken from the first column whose UCD is pos.angDistance. It returns ""
		// when there is no row, no such column or no cell, and null when the table has no field
		// list.
		if (tabla.getNrowsValue() > 0 ) {
			FieldSet cabeceras = tabla.getFields();  // todas estas cabeceras están en la table
			if (cabeceras == null) {
			    return null;
			}
		
			for (int i = 0; i < cabeceras.getItemCount(); i++) {  // Bucle por todas las cabeceras 
				if (cabeceras.getItemAt(i).getUcd().trim().equalsIgnoreCase("pos.angDistance")) { 
					// Columna con la distancia angular
					try{ SavotTableData datos = tabla.getData().getTableData();
						 String strDist =  datos.getTRs().getItemAt(indFila).getTDs().getItemAt(i).getContent();
						 
					     return strDist;
				
				    }catch (NullPointerException e){
							return "";
					} catch (NumberFormatException e1) {
							return "";
					}
				}
				
			}
		}else {
			return "";
		}
		return "";
	}
	
	// -----------------------------------------------------------------------------------------------------------------------------------------------------------
	//  Búsqueda de VSINI Una Fila Dada 
	 // - - -  - - - - - - - - - - - - - - - - - - - - - - - - - - - - -  
	 //  - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	public static Double[] extraeVsini(AnalizadorVOTable votable, int indFila)  {
		
		Double[] salida = new Double[2];  // Vsini[0]  Vsini[1]  ERROR
		
		if (votable == null || votable.getSavot().getResources().getItemCount() < 1) { // Si no hay ninguna tabla
			return salida;
		}
		
		Vector cabeceras = votable.getFields();  // todas estas cabeceras están en la tabla correspondiente
		Vector valores = votable.getFieldValues(); // Todos los valores de la tabla
		
		if (valores == null || valores.size() <= 0) { // Si no hay al menos UNA fila
			return salida;
		}

		String nombreColVsini = ""; 
		int numColVsini = -1; // número de la columna (posición en las cabeceras)
		int numColVsiniErr = -1;

		for (int i = 0; i < cabeceras.size(); i++) {  // Bucle por todas las cabeceras - busco primero Vsini 
			String[] cabecera = (String[]) cabeceras.elementAt(i);
			// The first column whose UCD is VELOC_ROTAT, or that starts with phys.veloc.rotat,
			// ignoring case, is used.
			if (cabecera[1].equalsIgnoreCase("VELOC_ROTAT") || cabecera[1].toLowerCase().startsWith("phys.veloc.rotat")) { 
				// Si el nombre indica vsini como Ucd
				numColVsini = i;
				nombreColVsini = cabecera[0].trim(); // Guardo solo el nombre de la columna
				break;
			}
		} 
	
		for (int i = 0; i < cabeceras.size(); i++) {  // Ucd indica error 
			String[] cabecera = (String[]) cabeceras.elementAt(i);
			// Here the error column must have UCD exactly ERROR. A stat.error column is not
			// accepted, unlike in extraePar.
			if (cabecera[1].equalsIgnoreCase("ERROR") && cabecera[0].equalsIgnoreCase("e_"+nombreColVsini) )	{
				numColVsiniErr = i;
				break;
			}
		} 
		
		if (numColVsini >= 0){
			Vector fila = (Vector) valores.elementAt(indFila);
			try{
				// Both numbers are parsed in one try. An unparseable value leaves [null, null]; a
				// good value with an unparseable error leaves [value, null].
				salida[0] = new Double((String) fila.elementAt(numColVsini));  // Vsini e Error
				if (numColVsiniErr >= 0) {
					salida[1] = new Double((String) fila.elementAt(numColVsiniErr));
				}
			} catch (NumberFormatException e){
			}
		}
		
		return salida;
	}
	 
	/**
	 * Devuelve las unidades de la columna de vsini
	 * 
	 * @param votable
	 * @param indFila - nº de la fila en la tabla
	 * 
	 * @return String salida - unidades de la columna, "" si no la hay
	 */
	public static String extraeVsiniUnits( AnalizadorVOTable votable, int indFila){
    	String salida = "";
    	
	   	if (votable == null || votable.getSavot().getResources().getItemCount() < 1) { // Si no hay ninguna tabla
			return salida;
		}
		
		Vector cabeceras = votable.getFields();  // todas estas cabeceras están en la tabla correspondiente
		
		for (int i = 0; i < cabeceras.size(); i++) {  // Bucle por todas las cabeceras - busco primero Vsini 
			String[] cabecera = (String[]) cabeceras.elementAt(i);
			if (cabecera[1].equalsIgnoreCase("VELOC_ROTAT") || cabecera[1].toLowerCase().startsWith("phys.veloc.rotat")) { 
				// Si el nombre indica vsini como Ucd
				salida = cabecera[5].trim();
				return salida;
			}
		} 
		
		return salida;
	 } // Fin extraeVsiniUnits

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------

	
	// ---------------------------------------------------------------------------------------------------------------------
	//  Obtiene todos los age que encuentre en los catalogos que devuelve el VIZIER
	
	public static Vector getAllAge(Double ra, Double de, Double sr){
		
		AnalizadorVOTable resultVizquery;
		Vector salida = new Vector();
		String nombreCatalogo = "";
		String codigoCatalogo = "";
		Double[] age = new Double[2];
		String units = "";
		
		// TIME_AGE[0]  TIME_AGE[1]  ERROR
	
         String[] ucdAge = {"TIME_AGE", "time.age"};
		 resultVizquery = Vizquery.queryVizier(ucdAge, ra, de, sr);
		 
		 int indResource 	= 0;	//  0, 1, 2, 0,1,2,0,1,2, 3,4,5 ....
		 int numResources 	= 0;	//  VIZIER Puede haber >1 resource con las tablas
		 try{ numResources 	= resultVizquery.getSavot().getResources().getItemCount();} 
		 catch (NullPointerException e){}

		 for(indResource = 0; indResource < numResources; indResource++){
			 // pasa al resource que toca y busca age con su catalogo
			 resultVizquery.setResourceNr(indResource);
			 SavotResource sresource = resultVizquery.getSavot().getResources().getItemAt(indResource);
			 nombreCatalogo = sresource.getDescription();
			 codigoCatalogo = sresource.getName();
									 	
			 // Same per-resource rule as getAllVsini, using age UCDs.
			 age = extraeAge(resultVizquery, 0);
			 
			 units = extraeAgeUnits(resultVizquery, 0);
			 
			 if (age[0] != null){
				 Vector fila = new Vector();
				 fila.add(nombreCatalogo);
				 fila.add(codigoCatalogo);
				 fila.add(age);
				 fila.add(units);
				 salida.add(fila);
			 }
			    	
		}
		return salida;
	}
	// ---------------------------------------------------------------------------------------------------------------------

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------
	
	public static Double[] extraeAge(AnalizadorVOTable votable, int indFila)  {
			
			Double[] salida = new Double[2];  // Age[0]  Age[1]  ERROR
			
			if (votable == null || votable.getSavot().getResources().getItemCount() < 1) { // Si no hay ninguna tabla
				return salida;
			}
			
			Vector cabeceras = votable.getFields();  // todas estas cabeceras están en la tabla correspondiente
			Vector valores = votable.getFieldValues(); // Todos los valores de la tabla
			
			if (valores == null || valores.size() <= 0) { // Si no hay al menos UNA fila
				return salida;
			}

			String nombreColAge = ""; 
			int numColAge = -1; // número de la columna (posición en las cabeceras)
			int numColAgeErr = -1;

			for (int i = 0; i < cabeceras.size(); i++) {  // Bucle por todas las cabeceras - busco primero Age 
				String[] cabecera = (String[]) cabeceras.elementAt(i);
				if (cabecera[1].equalsIgnoreCase("TIME_AGE") || cabecera[1].toLowerCase().startsWith("time.age")) { 
					// Si el nombre indica age como Ucd
					numColAge = i;
					nombreColAge = cabecera[0].trim(); // Guardo solo el nombre de la columna
					break;
				}
			} 
		
			for (int i = 0; i < cabeceras.size(); i++) {  // Ucd indica error 
				String[] cabecera = (String[]) cabeceras.elementAt(i);
				if (cabecera[1].equalsIgnoreCase("ERROR") && cabecera[0].equalsIgnoreCase("e_"+nombreColAge) )	{
					numColAgeErr = i;
					break;
				}
			} 
			
			if (numColAge >= 0){
				Vector fila = (Vector) valores.elementAt(indFila);
				try{
					salida[0] = new Double((String) fila.elementAt(numColAge));  // Age e Error
					if (numColAgeErr >= 0) {
						salida[1] = new Double((String) fila.elementAt(numColAgeErr));
					}
				} catch (NumberFormatException e){
				}
			}
			
			return salida;
		}
	// -----------------------------------------------------------------------------------------------------------------------------------------------------------
		
	
	public static String extraeAgeUnits( AnalizadorVOTable votable, int indFila){
    	String salida = "";
    	
	   	if (votable == null || votable.getSavot().getResources().getItemCount() < 1) { // Si no hay ninguna tabla
			return salida;
		}
		
		Vector cabeceras = votable.getFields();  // todas estas cabeceras están en la tabla correspondiente
		
		for (int i = 0; i < cabeceras.size(); i++) {  // Bucle por todas las cabeceras - busco primero Age 
			String[] cabecera = (String[]) cabeceras.elementAt(i);
			if (cabecera[1].equalsIgnoreCase("TIME_AGE") || cabecera[1].toLowerCase().startsWith("time.age")) { 
				// Si el nombre indica age como Ucd
				salida = cabecera[5].trim();
				return salida;
			}
		} 
		
		return salida;
	 } // Fin extraeAgeUnits
	
	
	// ---------------------------------------------------------------------------------------------------------------------
	//  Obtiene todas las SpaceV que encuentre en los catalogos que devuelve el VIZIER
	
	public static Vector getAllSpaceV(Double ra, Double de, Double sr){
		
		AnalizadorVOTable resultVizquery;
		Vector salida = new Vector();
		String nombreCatalogo = "";
		String codigoCatalogo = "";
		Double[] spacev = new Double[2];
		String units = "";
		
		// SpaceV[0]  SpaceV[1]  ERROR
	
         String[] ucdSpaceV = {"VELOC_SPACE", "phys.veloc"};
		 resultVizquery = Vizquery.queryVizier(ucdSpaceV, ra, de, sr);
		 
		 int indResource 	= 0;	//  0, 1, 2, 0,1,2,0,1,2, 3,4,5 ....
		 int numResources 	= 0;	//  VIZIER Puede haber >1 resource con las tablas
		 try{ numResources 	= resultVizquery.getSavot().getResources().getItemCount();} 
		 catch (NullPointerException e){}
		 for(indResource = 0; indResource < numResources; indResource++){
			 // pasa al resource que toca y busca SpaceV con su catalogo
			 resultVizquery.setResourceNr(indResource);
			 SavotResource sresource = resultVizquery.getSavot().getResources().getItemAt(indResource);
			 nombreCatalogo = sresource.getDescription();
			 codigoCatalogo = sresource.getName();
									 	
			 spacev = extraeSpaceV(resultVizquery, 0);
			 
			 units = extraeSpacevUnits(resultVizquery, 0);
			 
			 if (spacev[0] != null){
				 Vector fila = new Vector();
				 fila.add(nombreCatalogo);
				 fila.add(codigoCatalogo);
				 fila.add(spacev);
				 fila.add(units);
				 salida.add(fila);
			 }
			    	
		}
		return salida;
	}
	// ---------------------------------------------------------------------------------------------------------------------

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------
	
	public static Double[] extraeSpaceV(AnalizadorVOTable votable, int indFila)  {
			
			Double[] salida = new Double[2];  // SpaceV[0]  SpaceV[1]  ERROR
			
			if (votable == null || votable.getSavot().getResources().getItemCount() < 1) { // Si no hay ninguna tabla
				return salida;
			}
			
			Vector cabeceras = votable.getFields();  // todas estas cabeceras están en la tabla correspondiente
			Vector valores = votable.getFieldValues(); // Todos los valores de la tabla
			
			if (valores == null || valores.size() <= 0) { // Si no hay al menos UNA fila
				return salida;
			}

			String nombreColRadialV = ""; 
			int numColRadialV = -1; // número de la columna (posición en las cabeceras)
			int numColRadialVErr = -1;

			for (int i = 0; i < cabeceras.size(); i++) {  // Bucle por todas las cabeceras - busco primero SpaceV 
				String[] cabecera = (String[]) cabeceras.elementAt(i);
				// The prefix test on phys.veloc also accepts phys.veloc.rotat and any other
				// phys.veloc.* UCD. The first such column in header order wins.
				if (cabecera[1].equalsIgnoreCase("VELOC_SPACE") || cabecera[1].toLowerCase().startsWith("phys.veloc")) { 
					// Si el nombre indica SpaceV como Ucd
					numColRadialV = i;
					nombreColRadialV = cabecera[0].trim(); // Guardo solo el nombre de la columna
					break;
				}
			} 
		
			for (int i = 0; i < cabeceras.size(); i++) {  // Ucd indica error 
				String[] cabecera = (String[]) cabeceras.elementAt(i);
				if (cabecera[1].equalsIgnoreCase("ERROR") && cabecera[0].equalsIgnoreCase("e_"+nombreColRadialV) )	{
					numColRadialVErr = i;
					break;
				}
			} 
			
			if (numColRadialV >= 0){
				Vector fila = (Vector) valores.elementAt(indFila);
				try{
					salida[0] = new Double((String) fila.elementAt(numColRadialV));  // SpaceV e Error
					
					if (numColRadialVErr >= 0) {
						salida[1] = new Double((String) fila.elementAt(numColRadialVErr));
					}
				} catch (NumberFormatException e){
				}
			}
			
			return salida;
		}
	// -----------------------------------------------------------------------------------------------------------------------------------------------------------
	public static String extraeSpacevUnits( AnalizadorVOTable votable, int indFila){
    	String salida = "";
    	
	   	if (votable == null || votable.getSavot().getResources().getItemCount() < 1) { // Si no hay ninguna tabla
			return salida;
		}
		
		Vector cabeceras = votable.getFields();  // todas estas cabeceras están en la tabla correspondiente
		
		for (int i = 0; i < cabeceras.size(); i++) {  // Bucle por todas las cabeceras - busco primero SpaceV 
			String[] cabecera = (String[]) cabeceras.elementAt(i);
			if (cabecera[1].equalsIgnoreCase("VELOC_SPACE") || cabecera[1].toLowerCase().startsWith("phys.veloc")) { 
				// Si el nombre indica SpaceV como Ucd
				salida = cabecera[5].trim();
				return salida;
			}
		} 
		
		return salida;
	 } // Fin extraeSpacevUnits
	
	
	// ---------------------------------------------------------------------------------------------------------------------
	//  Obtiene todas las RadialV que encuentre en los catalogos que devuelve el VIZIER
	
	public static Vector getAllRadialV(Double ra, Double de, Double sr){
		
		AnalizadorVOTable resultVizquery;
		Vector salida = new Vector();
		String nombreCatalogo = "";
		String codigoCatalogo = "";
		Double[] radialv = new Double[2];
		String units = "";
		
		// RadialV[0]  RadialV[1]  ERROR
	
         String[] ucdRadialV = {"VELOC_HC", "src.veloc.hc"};
		 resultVizquery = Vizquery.queryVizier(ucdRadialV, ra, de, sr);
		 
		 int indResource 	= 0;	//  0, 1, 2, 0,1,2,0,1,2, 3,4,5 ....
		 int numResources 	= 0;	//  VIZIER Puede haber >1 resource con las tablas
		 try{ numResources 	= resultVizquery.getSavot().getResources().getItemCount();} 
		 catch (NullPointerException e){}
		 for(indResource = 0; indResource < numResources; indResource++){
			 // pasa al resource que toca y busca RadialV con su catalogo
			 resultVizquery.setResourceNr(indResource);
			 SavotResource sresource = resultVizquery.getSavot().getResources().getItemAt(indResource);
			 nombreCatalogo = sresource.getDescription();
			 codigoCatalogo = sresource.getName();
									 	
			 radialv = extraeRadialV(resultVizquery, 0);
			 
			 units = extraeRadialvUnits(resultVizquery, 0);
			 
			 if (radialv[0] != null){
				 Vector fila = new Vector();
				 fila.add(nombreCatalogo);
				 fila.add(codigoCatalogo);
				 fila.add(radialv);
				 fila.add(units);
				 salida.add(fila);
			 }
			    	
		}
		return salida;
	}
	// ---------------------------------------------------------------------------------------------------------------------

	// -----------------------------------------------------------------------------------------------------------------------------------------------------------
	
	public static Double[] extraeRadialV(AnalizadorVOTable votable, int indFila)  {
			
			Double[] salida = new Double[2];  // RadialV[0]  RadialV[1]  ERROR
			
			if (votable == null || votable.getSavot().getResources().getItemCount() < 1) { // Si no hay ninguna tabla
				return salida;
			}
			
			Vector cabeceras = votable.getFields();  // todas estas cabeceras están en la tabla correspondiente
			Vector valores = votable.getFieldValues(); // Todos los valores de la tabla
			
			if (valores == null || valores.size() <= 0) { // Si no hay al menos UNA fila
				return salida;
			}

			String nombreColRadialV = ""; 
			int numColRadialV = -1; // número de la columna (posición en las cabeceras)
			int numColRadialVErr = -1;

			for (int i = 0; i < cabeceras.size(); i++) {  // Bucle por todas las cabeceras - busco primero RadialV 
				String[] cabecera = (String[]) cabeceras.elementAt(i);
				if (cabecera[1].equalsIgnoreCase("VELOC_HC") || cabecera[1].toLowerCase().startsWith("src.veloc.hc")) { 
					// Si el nombre indica RadialV como Ucd
					numColRadialV = i;
					nombreColRadialV = cabecera[0].trim(); // Guardo solo el nombre de la columna
					break;
				}
			} 
		
			for (int i = 0; i < cabeceras.size(); i++) {  // Ucd indica error 
				String[] cabecera = (String[]) cabeceras.elementAt(i);
				if (cabecera[1].equalsIgnoreCase("ERROR") && cabecera[0].equalsIgnoreCase("e_"+nombreColRadialV) )	{
					numColRadialVErr = i;
					break;
				}
			} 
			
			if (numColRadialV >= 0){
				Vector fila = (Vector) valores.elementAt(indFila);
				try{
					salida[0] = new Double((String) fila.elementAt(numColRadialV));  // RadialV e Error
					if (numColRadialVErr >= 0) {
						salida[1] = new Double((String) fila.elementAt(numColRadialVErr));
					}
				} catch (NumberFormatException e){
				}
			}
			
			return salida;
		}
	// -----------------------------------------------------------------------------------------------------------------------------------------------------------

	public static String extraeRadialvUnits( AnalizadorVOTable votable, int indFila){
    	String salida = "";
    	
	   	if (votable == null || votable.getSavot().getResources().getItemCount() < 1) { // Si no hay ninguna tabla
			return salida;
		}
		
		Vector cabeceras = votable.getFields();  // todas estas cabeceras están en la tabla correspondiente
		
		for (int i = 0; i < cabeceras.size(); i++) {  // Bucle por todas las cabeceras - busco primero RadialV 
			String[] cabecera = (String[]) cabeceras.elementAt(i);
			if (cabecera[1].equalsIgnoreCase("VELOC_HC") || cabecera[1].toLowerCase().startsWith("src.veloc.hc")) { 
				// Si el nombre indica RadialV como Ucd
				salida = cabecera[5].trim();
				return salida;
			}
		} 
		
		return salida;
	 } // Fin extraeRadialvUnits
	
	 
	 
	 
} // fin ConsultaVizier
