/*
 * Converts the photometric columns of a catalogue table, held in the SAVOT VOTable model, into
 * calibrated fluxes. nombresCol maps a table id prefix to per-band value, error and flag column
 * names, and valoresBrutos reads those cells for one row. valoresCalibradosFlujo then picks
 * per-catalogue lambda and constant arrays and turns the raw strings into {lambda, flux, error}
 * points, using FlujoMagnitud's magnitude or Jy conversions or, for one catalogue, a division by
 * bandwidth. calibraFlujo writes those points back into every row, replacing or appending columns.
 * Tables with V, b-y, m1 and c1 get u, v, b, y magnitude or flux columns derived by
 * normalizaTablaStromgren or calibraStromgren; the II_215 path runs normalizaTablaStromgren on its
 * own.
 */
package vo.vizier;

import cds.savot.model.FieldSet;
import cds.savot.model.SavotField;
import cds.savot.model.SavotTD;
import cds.savot.model.SavotTable;
import cds.savot.model.TDSet;
import cds.savot.model.TRSet;

import renvidor.FlujoMagnitud;

import java.util.Vector;

/**
 * All members are static, and the only state outside the SavotTable passed to each method is the
 * band index fields below. Methods that write change the given table in place.
 */
public class CalibracionFlujo {

    /**
     * Band indices 0 to 2, in the order of the z and F arrays of flujo2Mass and e_flujo2Mass,
     * which read those arrays with the banda argument.
     */
    public static int J = 0;
    public static int H = 1;
    public static int K = 2;

    /**
     * Band indices 0 to 3 for the four-element arrays in normalizaTablaStromgren, calibraStromgren
     * and the F arrays of the Stromgren flux methods. Their values also set the order u, v, b, y
     * in which cells are appended to each row, which has to match the order in which those methods
     * append fields. They are not final, so reassigning one would break that match.
     */
    public static int u = 0;
    public static int v = 1;
    public static int b = 2;
    public static int y = 3;

    /**
     * A null table, or a table with a null id, passes null to the String overload, which gives
     * null. Callers therefore treat it like an unknown catalogue.
     */
    public static String[][] nombresCol(SavotTable tabla){
        String catalogo = null;
        if(tabla != null && tabla.getId() != null){
            catalogo = tabla.getId();
            return nombresCol(catalogo);
        } else {
            return nombresCol(catalogo);
        }
    }

	/**
	 * Maps a table id, by prefix, to one row per band holding {value column, error column, flag
	 * column}; an empty string means the catalogue has no such column. The first matching prefix
	 * wins, and an unknown or null id gives null. Row order is the band order that
	 * valoresCalibradosFlujo pairs with its lambda and constant arrays by index, so adding a row
	 * here needs a matching entry in each of that branch's arrays.
	 */
	public static String[][] nombresCol(String catalogo){
		if(catalogo != null && catalogo.startsWith("IX_40")){
			return new String[][]{{"Flux1", "e_Flux1", ""},
									{"Flux2", "e_Flux2", ""},
									{"Flux3", "e_Flux3", ""},
									{"Flux4", "e_Flux4", ""},
									{"Flux5", "e_Flux5", ""}};
		} else if(catalogo != null && catalogo.startsWith("II_215")){
			// No error or flag column is listed for these bands, so their calibrated error stays
			// 0.
			return new String[][]{{"uMag", "", ""},
									{"vMag", "", ""},
									{"bMag", "", ""},
									{"yMag", "", ""}};
		} else if(catalogo != null && catalogo.startsWith("II_246")){
			return new String[][]{{"Jmag", "e_Jmag", "Qflg"},
									{"Hmag", "e_Hmag", "Qflg"},
									{"Kmag", "e_Kmag", "Qflg"}};
		} else if(catalogo != null && catalogo.startsWith("II_294")){
			return new String[][]{{"umag", "e_umag", "Q"},
									{"gmag", "e_gmag", "Q"},
									{"rmag", "e_rmag", "Q"},
									{"imag", "e_imag", "Q"},
									{"zmag", "e_zmag", "Q"}};
		} else if(catalogo != null && catalogo.startsWith("I_259")){
			return new String[][]{{"BTmag" ,"e_BTmag", ""}, 
									{"VTmag", "e_VTmag", ""}};
		} else if(catalogo != null && catalogo.startsWith("II_125")){
			return new String[][]{{"Fnu_12" ,"e_Fnu_12", "q_Fnu_12"},
									{"Fnu_25", "e_Fnu_25", "q_Fnu_25"},
									{"Fnu_60", "e_Fnu_60", "q_Fnu_60"},
									{"Fnu_100", "e_Fnu_100", "q_Fnu_100"}};
		} else if(catalogo != null && catalogo.startsWith("II_156A")){
			return new String[][]{{"Fnu12" ,"e_Fnu12", "q_Fnu12"},
									{"Fnu25", "e_Fnu25", "q_Fnu25"},
									{"Fnu60", "e_Fnu60", "q_Fnu60"},
									{"Fnu100", "e_Fnu100", "q_Fnu100"}};
		} else if(catalogo != null && catalogo.startsWith("VIII_71")){
			return new String[][]{{"Fpeak" ,"Rms", "Wflag"}};
		} else if(catalogo != null && catalogo.startsWith("VIII_62")){
			// The third entry names two flag columns separated by a comma; valoresQFlags splits it
			// and joins both cell contents.
			return new String[][]{{"Speak" ,"Nse", "flag12,flag2"}};
		}  else if(catalogo != null && catalogo.startsWith("II_293_glimpse")){
			return new String[][]{{"F(3.6)" ,"e_F(3.6)", "q_3.6mag"},
									{"F(4.5)" ,"e_F(4.5)", "q_4.5mag"},
									{"F(5.8)" ,"e_F(5.8)", "q_5.8mag"},
									{"F(8.0)" ,"e_F(8.0)", "q_8.0mag"}};
		} else if(catalogo != null && catalogo.startsWith("V_114_msx6")){
			return new String[][]{{"B1" ,"e_B1", "q_B1"},
									{"B2" ,"e_B2", "q_B2"},
									{"A"  ,"e_A", "q_A"},
									{"C"  ,"e_C", "q_C"},
									{"D"  ,"e_D", "q_D"},
									{"E"  ,"e_E", "q_E"}};
		} else if(catalogo != null && catalogo.startsWith("II_297_irc")){
			return new String[][]{{"S09"  ,"e_S09", "q_S09"},
									{"S18" ,"e_S18", "q_S18"}};
		} else if(catalogo != null && catalogo.startsWith("II_298_fis")){
			return new String[][]{{"S65"  ,"e_S65", "q_S65"},
									{"S90" ,"e_S90", "q_S90"},
								  	{"S140" ,"e_S140", "q_S140"},
									{"S160" ,"e_S160", "q_S160"}};
		} else {
			return null;
		}
	}


    /**
     * For the given row, returns one string per band made of the contents of that band's flag
     * columns. The result is null when the table's id is unknown. It is all empty strings when no
     * flag column is present, the table has no rows, or fila is not below the row count. Field
     * names are trimmed and compared without case.
     */
    public static String[] valoresQFlags(SavotTable tabla, int fila){
		String[][] nombresCol = nombresCol(tabla);
		if(nombresCol == null)
			return null;
		String[] salida = new String[nombresCol.length];
		FieldSet fs = tabla.getFields();
		Vector[] fields = new Vector[nombresCol.length];
		int[] e_fields = new int[nombresCol.length];
		for(int i=0; i<nombresCol.length; i++){
			fields[i] = new Vector();
			salida[i] = "";
		}

		boolean hayCol = false;
		for(int i=0; i<fs.getItemCount(); i++){
			SavotField sf = fs.getItemAt(i);
			for(int j=0; j<nombresCol.length; j++){
				// Splitting allows several flag columns per band. An empty third entry splits to
				// one empty piece, which the length test below skips.
				String[] aux = nombresCol[j][2].split(",");
				for(int k=0; k<aux.length; k++){
					if(aux[k].trim().length() > 0 && sf.getName().trim().equalsIgnoreCase(aux[k].trim())){
						fields[j].add(new Integer(i));  
						hayCol = true;
					}
				}
			}
		} 
		// With no flag column found, the table data is never read and each band keeps "".
		if(!hayCol)
			return salida;
		TRSet trset = null;
		// If any link in the DATA, TABLEDATA or TR chain is null, the NullPointerException is
		// caught and the table is treated as having no rows.
		try{
			trset = tabla.getData().getTableData().getTRs(); 
		}
		catch(NullPointerException npe){}
		if(trset == null || trset.getItemCount() == 0)
			return salida;
		if(fila < trset.getItemCount()){
			TDSet tdset = trset.getItemAt(fila).getTDSet();
			if(tdset != null){
				for(int i=0; i<fields.length; i++){
                    String join = "";
                    // Contents of several flag columns are joined with commas in field order. For
                    // example, cells "A" and "B" for flag12 and flag2 give "A,B".
                    for(int j=0; j<fields[i].size(); j++){
                        int numCol = ((Integer)fields[i].elementAt(j)).intValue();
                        salida[i] += join+tdset.getItemAt(numCol).getContent().trim();
                        join = ",";
                    }
                }
			}
		}
		return salida;
	}

	/**
	 * Dispatches on the table id prefix to the matching calibration and returns one {lambda, flux,
	 * error} row per band that has a parseable value, in band order. Bands with an empty or
	 * unparseable value are left out, and an unusable error becomes 0. A null table, a null id or
	 * an unknown prefix gives null. For II_215 the table may gain four columns as a side effect.
	 */
	public static double[][] valoresCalibradosFlujo(SavotTable tabla, int fila){
        
        String[][] nombresCol = nombresCol(tabla);
        String[][] valoresBrutos;
        double[][] salida;
        
        if(tabla != null && tabla != null && tabla.getId() != null && tabla.getId().startsWith("II_215")){
        	// Constants in the order of nombresCol's rows for this prefix. lambda becomes the x
        	// value of each point, and all three arrays are passed to FlujoMagnitud.mag2flux for
        	// each band.
        	double[] lambda = {3450.56, 4109.39, 4669.01, 5478.03};
			double[] f0 = {4764.38, 4881.93, 4270.11, 3703.70};
			double[] afav = {1.65, 1.40, 1.22, 1.01};
			// This must run before the generic calibration. It appends the uMag, vMag, bMag and
			// yMag columns that nombresCol lists for this catalogue, built from V, b-y, m1 and c1,
			// and without it valoresBrutos finds none of them. A table that already has them is
			// not normalised again.
			if(valoresBrutos(tabla, fila, new String[][]{{"uMag", "", ""}}).length == 0) normalizaTablaStromgren(tabla);
			salida = valoresCalibradosFlujo(tabla, fila, nombresCol, lambda, f0, afav);
        } else if(tabla != null && tabla.getId() != null && tabla.getId().startsWith("II_246")){
        	double[] lambda = {12518., 16504., 21539.};
			double[] f0 = {1636.77, 1115.71, 671.53};
			double[] afav = {0.30, 0.19, 0.13};
			salida = valoresCalibradosFlujo(tabla, fila, nombresCol, lambda, f0, afav);
        } else if(tabla != null && tabla.getId() != null && tabla.getId().startsWith("II_294")){
        	double[] lambda = {3561., 4718., 6185., 7499., 8961.};
			double[] f0 = {3689.56, 3631., 3631., 3631., 3602.06};
			double[] afav = {1.60, 1.21, 0.88, 0.67, 0.51};
			salida = valoresCalibradosFlujo(tabla, fila, nombresCol, lambda, f0, afav);
        } else if(tabla != null && tabla.getId() != null && tabla.getId().startsWith("I_259")){
        	double[] lambda = {4204.4, 5321.85};
			double[] f0 = {3943., 3761.}; 
			double[] afav = {1.36, 1.05};
			salida = valoresCalibradosFlujo(tabla, fila, nombresCol, lambda, f0, afav);
        } else if(tabla != null && tabla.getId() != null && tabla.getId().startsWith("II_125")){
			double[] lambda = {1.2e5, 2.5e5, 6.0e5, 1.0e6};
            // This catalogue's error column is taken as a percentage of the value: the absolute
            // error is value times error over 100, and it is then converted like the value itself.
            valoresBrutos = valoresBrutos(tabla, fila, nombresCol);
            Vector aux = new Vector();
            if(valoresBrutos == null)
                return new double[0][3];
            for(int j=0; j<valoresBrutos.length; j++){
                if(valoresBrutos[j][0].trim().length() > 0){
                    double[] punto = new double[3];
                    punto[0] = lambda[j];
                    // A value that fails to parse drops the whole band through the outer catch. An
                    // error that fails to parse only sets the error to 0.
                    try{
                        punto[1] = FlujoMagnitud.jy2erg(Double.parseDouble(valoresBrutos[j][0]), lambda[j]);
                        punto[2] = 0;
                        if(valoresBrutos[j][1].trim().length() > 0){
                            try{
                                // Example: a value of 2.0 with an error of 15 gives 2.0*15/100 =
                                // 0.3, which is then converted at the same lambda.
                                punto[2] = FlujoMagnitud.jy2erg( Double.parseDouble(valoresBrutos[j][0])*Double.parseDouble(valoresBrutos[j][1])/100.0, lambda[j] );
                            }
                            catch(Exception e){
                                punto[2] = 0;
                            }
                        }
                        aux.add(punto);
                    }
                    catch(NumberFormatException nfe){}
                }
            }
            double[][] salida1 = new double[aux.size()][3];
            for(int i=0; i<salida1.length; i++){
                salida1[i][0] = ((double[])aux.elementAt(i))[0];
                salida1[i][1] = ((double[])aux.elementAt(i))[1];
                salida1[i][2] = ((double[])aux.elementAt(i))[2];
            }
            return salida1;
        } else if(tabla != null && tabla.getId() != null && tabla.getId().startsWith("II_156A")){
			double[] lambda = {1.2e5, 2.5e5, 6.0e5, 1.0e6};
            valoresBrutos = valoresBrutos(tabla, fila, nombresCol);
            Vector aux = new Vector();
            if(valoresBrutos == null)
                return new double[0][3];
            for(int j=0; j<valoresBrutos.length; j++){
                if(valoresBrutos[j][0].trim().length() > 0){
                    double[] punto = new double[3];
                    punto[0] = lambda[j];
                    try{
                        punto[1] = FlujoMagnitud.jy2erg(Double.parseDouble(valoresBrutos[j][0]), lambda[j]);
                        punto[2] = 0;
                        if(valoresBrutos[j][1].trim().length() > 0){
                            try{
                                punto[2] = FlujoMagnitud.jy2erg( Double.parseDouble(valoresBrutos[j][0])*Double.parseDouble(valoresBrutos[j][1])/100.0, lambda[j] );
                            }
                            catch(Exception e){
                                punto[2] = 0;
                            }
                        }
                        aux.add(punto);
                    }
                    catch(NumberFormatException nfe){}
                }
            }
            double[][] salida1 = new double[aux.size()][3];
            for(int i=0; i<salida1.length; i++){
                salida1[i][0] = ((double[])aux.elementAt(i))[0];
                salida1[i][1] = ((double[])aux.elementAt(i))[1];
                salida1[i][2] = ((double[])aux.elementAt(i))[2];
            }
            return salida1;
		} else if(tabla != null && tabla.getId() != null && tabla.getId().startsWith("VIII_71")){
			// This catalogue and the next two scale each value and error down by 1000 before the
			// Jy conversion.
			double[] lambda = {2.141374714E09};
            valoresBrutos = valoresBrutos(tabla, fila, nombresCol);
            // Example: "250" becomes "0.25". A cell that does not parse, including an empty one,
            // keeps its text and prints a stack trace; valoresCalibradosFlujoJy then skips an
            // empty value or drops one that does not parse.
            for(int i=0; i<valoresBrutos.length; i++){
            	try{
            	valoresBrutos[i][0] = (Double.parseDouble(valoresBrutos[i][0])/1000.0)+"";
        		}catch(NumberFormatException nfe){
        			nfe.printStackTrace();
        		}
        		try{
        			valoresBrutos[i][1] = (Double.parseDouble(valoresBrutos[i][1])/1000.0)+"";
        		}catch(NumberFormatException nfe){
        			nfe.printStackTrace();
        		}
        	}
            salida = valoresCalibradosFlujoJy(valoresBrutos, lambda);
			return salida;
		} else if(tabla != null && tabla.getId() != null && tabla.getId().startsWith("VIII_62")){
			double[] lambda = {9.08462E09};
            valoresBrutos = valoresBrutos(tabla, fila, nombresCol);
            for(int i=0; i<valoresBrutos.length; i++){
            	try{
            	valoresBrutos[i][0] = (Double.parseDouble(valoresBrutos[i][0])/1000.0)+"";
        		}catch(NumberFormatException nfe){
        			nfe.printStackTrace();
        		}
        		try{
        			valoresBrutos[i][1] = (Double.parseDouble(valoresBrutos[i][1])/1000.0)+"";
        		}catch(NumberFormatException nfe){
        			nfe.printStackTrace();
        		}
        	}
            salida = valoresCalibradosFlujoJy(valoresBrutos, lambda);
			return salida;
        } else if(tabla != null && tabla.getId() != null && tabla.getId().startsWith("II_293_glimpse")){
			double[] lambda = {3.6e4, 4.5e4, 5.8e4, 8.0e4};
            valoresBrutos = valoresBrutos(tabla, fila, nombresCol);
            for(int i=0; i<valoresBrutos.length; i++){
            	try{
            	valoresBrutos[i][0] = (Double.parseDouble(valoresBrutos[i][0])/1000.0)+"";
        		}catch(NumberFormatException nfe){
        			nfe.printStackTrace();
        		}
        		try{
        			valoresBrutos[i][1] = (Double.parseDouble(valoresBrutos[i][1])/1000.0)+"";
        		}catch(NumberFormatException nfe){
        			nfe.printStackTrace();
        		}
        	}
            salida = valoresCalibradosFlujoJy(valoresBrutos, lambda);
			return salida;
		} else if(tabla != null && tabla.getId() != null && tabla.getId().startsWith("V_114_msx6")){
			// Values for this catalogue and the next two go to the Jy conversion as read, without
			// the division by 1000.
			double[] lambda = {4.29e4, 4.35e4, 8.28e4, 1.213e5, 1.465e5, 2.134e5};
            valoresBrutos = valoresBrutos(tabla, fila, nombresCol);
            salida = valoresCalibradosFlujoJy(valoresBrutos, lambda);
        } else if(tabla != null && tabla.getId() != null && tabla.getId().startsWith("II_297_irc")){
			double[] lambda = {9.0e4, 1.8e5};
            valoresBrutos = valoresBrutos(tabla, fila, nombresCol);
            salida = valoresCalibradosFlujoJy(valoresBrutos, lambda);
        } else if(tabla != null && tabla.getId() != null && tabla.getId().startsWith("II_298_fis")){
			double[] lambda = {6.5e5, 9.0e5, 1.4e6, 1.6e6};
            valoresBrutos = valoresBrutos(tabla, fila, nombresCol);
            salida = valoresCalibradosFlujoJy(valoresBrutos, lambda);
        } else if(tabla != null && tabla.getId() != null && tabla.getId().startsWith("IX_40")){
			// bw holds one divisor per band. The value and error are divided by it directly, with
			// no FlujoMagnitud conversion.
			double[] lambda = {35.424, 16.5312, 8.2656, 3.8148923, 1.502836364};
			double[] bw = {37.1952, 12.3984, 6.1992, 3.444, 1.722};
            valoresBrutos = valoresBrutos(tabla, fila, nombresCol);
            Vector aux = new Vector();
            for(int i=0; i<valoresBrutos.length; i++){
            	if(valoresBrutos[i][0].trim().length() > 0){
            		double[] punto = new double[3];
            	   	punto[0] = lambda[i];
            		try{
            			// Example: a band-0 value of 37.1952 gives 37.1952/37.1952 = 1.0. The
            			// error is divided by the same bw entry and stays 0 when its cell is
            			// empty.
            			punto[1] = Double.parseDouble(valoresBrutos[i][0])/bw[i];
		        		if(valoresBrutos[i][1].trim().length() > 0){
		        			try{
		        				punto[2] = Double.parseDouble(valoresBrutos[i][1])/bw[i];
		        			}
		        			catch(Exception e){
		        				punto[2] = 0;
		        			}
		        		}
		        		aux.add(punto);
	            	}
		       		catch(NumberFormatException nfe){}
	            }
            }
			double[][] salida1 = new double[aux.size()][3];
            for(int i=0; i<salida1.length; i++){
                salida1[i][0] = ((double[])aux.elementAt(i))[0];
                salida1[i][1] = ((double[])aux.elementAt(i))[1];
                salida1[i][2] = ((double[])aux.elementAt(i))[2];
            }
            return salida1;
		} else {
			
			// A null table makes tabla.getId() throw, and the catch prints a separate message for
			// it. A non-null table with a null id or an unknown prefix prints its id.
			try{
				System.out.println("CalibracionFlujo.java: Imposible calibrar flujo: "+tabla.getId());
			}
			catch(Exception e){
				if(tabla == null){
					System.out.println("CalibracionFlujo.java: Tabla de datos nula. ");
				}
				else{
					System.out.println("CalibracionFlujo.java: "+e.getMessage());
				}
			}
				
			return null;
		}

        // Only the magnitude branches and the V_114, II_297 and II_298 branches reach this return;
        // the others return from inside their branch.
        return salida;
    }

	/**
	 * Calibration from magnitudes. lambda, f0 and afav are indexed by band, so each must be at
	 * least as long as nombresCol. Each value goes through FlujoMagnitud.mag2flux, and its error
	 * is derived from the resulting flux.
	 */
	public static double[][] valoresCalibradosFlujo(SavotTable tabla, int fila, String[][] nombresCol, double[] lambda, double[] f0, double[] afav){
		Vector aux = new Vector();
        String[][] valoresBrutos = valoresBrutos(tabla, fila, nombresCol);
        if(valoresBrutos == null)
		    return null;
		for(int j=0; j<valoresBrutos.length; j++){
			// An empty value cell means the band has no measurement and gets no point.
			if(valoresBrutos[j][0].trim().length() > 0){
				double[] punto = new double[3];
				punto[0] = lambda[j];
				try{
					punto[1] = FlujoMagnitud.mag2flux(Double.parseDouble(valoresBrutos[j][0]), lambda[j], f0[j], afav[j]);
					punto[2] = 0;
					if(valoresBrutos[j][1].trim().length() > 0){
						try{
							// The flux error is this constant times the flux times the magnitude
							// error. Example: a flux of 2e-12 with an error of 0.1 gives about
							// 1.842e-13.
							punto[2] = 0.9210340372*punto[1]*Double.parseDouble(valoresBrutos[j][1]);
						}
						catch(Exception e){
		 					punto[2] = 0;
						}
					}					
					aux.add(punto);
				}
			   	catch(NumberFormatException nfe){}
			}
		}
		// The Vector keeps only the bands that produced a point, so row i of the result is not
		// necessarily band i. If band 0 is empty, row 0 holds band 1. calibraFlujo relies on this
		// band-order compaction.
		double[][] salida = new double[aux.size()][3];
		for(int i=0; i<salida.length; i++){
			salida[i][0] = ((double[])aux.elementAt(i))[0];
			salida[i][1] = ((double[])aux.elementAt(i))[1];
			salida[i][2] = ((double[])aux.elementAt(i))[2];
		}
		return salida;
    }

	/**
	 * Calibration from values taken as Jy. The value and its error are each converted separately
	 * with jy2erg at the band's lambda. Unlike the II_125 path, the error is used as an absolute
	 * value, not a percentage. A null input gives an empty array.
	 */
	public static double[][] valoresCalibradosFlujoJy(String[][] valoresBrutos, double[] lambda){
		Vector aux = new Vector();
        if(valoresBrutos == null)
            return new double[0][3];
		for(int j=0; j<valoresBrutos.length; j++){
			if(valoresBrutos[j][0].trim().length() > 0){
				double[] punto = new double[3];
				punto[0] = lambda[j];
				try{
					punto[1] = FlujoMagnitud.jy2erg(Double.parseDouble(valoresBrutos[j][0]), lambda[j]);
					punto[2] = 0;
					if(valoresBrutos[j][1].trim().length() > 0){
						try{
							punto[2] = FlujoMagnitud.jy2erg( Double.parseDouble(valoresBrutos[j][1]), lambda[j] );
						}
						catch(Exception e){
		 					punto[2] = 0;
						}
					}					
					aux.add(punto);
				}
			   	catch(NumberFormatException nfe){}
			}
		}
		double[][] salida = new double[aux.size()][3];
		for(int i=0; i<salida.length; i++){
			salida[i][0] = ((double[])aux.elementAt(i))[0];
			salida[i][1] = ((double[])aux.elementAt(i))[1];
			salida[i][2] = ((double[])aux.elementAt(i))[2];
		}
		return salida;
    }
	
	/**
	 * Reads the row's raw strings and applies the Jy calibration above.
	 */
	public static double[][] valoresCalibradosFlujoJy(SavotTable tabla, int fila, String[][] nombresCol, double[] lambda){
        String[][] valoresBrutos = valoresBrutos(tabla, fila, nombresCol);
        return valoresCalibradosFlujoJy(valoresBrutos, lambda);
    }

    /**
     * Returns, for one row, a [band][value, error] array of trimmed cell texts in nombresCol
     * order, with "" where a column is absent. tabla and nombresCol must be non-null. It gives a
     * zero-length array when no value column exists or the table has no rows. It gives a
     * full-length array of empty strings when fila is not below the row count.
     */
    public static String[][] valoresBrutos(SavotTable tabla, int fila, String[][] nombresCol){
        
        // Cells start as "" rather than null because every caller tests length() on them.
        String[][] salida = new String[nombresCol.length][2];
		FieldSet fs = tabla.getFields();
		int[] fields = new int[nombresCol.length];
		int[] e_fields = new int[nombresCol.length];
		for(int i=0; i<nombresCol.length; i++){
			fields[i] = -1;
			e_fields[i] = -1;
			salida[i][0] = "";
			salida[i][1] = "";
		}
		boolean hayCol = false;
        SavotField sf;
		for(int i=0; i<fs.getItemCount(); i++){
			sf = fs.getItemAt(i);
			for(int j=0; j<nombresCol.length; j++){
				// Field names are trimmed and compared without case against the nombresCol entry.
				// If two fields match the same band, the later field index wins.
				if(nombresCol[j][0].length() > 0 && sf.getName().trim().equalsIgnoreCase(nombresCol[j][0])){
					fields[j] = i;  
					hayCol = true;
				}
				if(nombresCol[j][1].length() > 0 && sf.getName().trim().equalsIgnoreCase(nombresCol[j][1])){
					e_fields[j] = i;  
				}
			}
		}

		// An error column on its own does not count, because hayCol is set only by value columns.
		if(!hayCol)
			return new String[0][2];
		TRSet trset = null;
		try{
			trset = tabla.getData().getTableData().getTRs(); 
		}
		catch(NullPointerException npe){}
		if(trset == null || trset.getItemCount() == 0)
			return new String[0][2];
		if(fila < trset.getItemCount()){
			TDSet tdset = trset.getItemAt(fila).getTDSet();
			if(tdset != null){
				for(int i=0; i<fields.length; i++)
					if(fields[i]>=0)
						salida[i][0] = tdset.getItemAt(fields[i]).getContent().trim();
				for(int i=0; i<e_fields.length; i++)
					if(e_fields[i]>=0)
						salida[i][1] = tdset.getItemAt(e_fields[i]).getContent().trim();
				}
		}
		return salida;
	}


	/**
	 * Replaces or adds flux columns for every row of a table whose id nombresCol knows. With
	 * sustitucion, each matched value field is relabelled and its cells are overwritten with the
	 * flux; each error field is renamed to "e_" plus the value name. Without it, new fields and
	 * new cells are appended. Fluxes carry the unit erg/cm2/s/A. An unknown catalogue leaves the
	 * table untouched.
	 */
	public static void calibraFlujo(SavotTable tabla, int fila, boolean sustitucion){
		FieldSet fs = tabla.getFields();
		// This call must come before the field count is taken. For II_215 it appends the u, v, b,
		// y magnitude columns, which this method then has to see. Its result is used only to
		// detect an unknown catalogue.
		double[][] flujos = valoresCalibradosFlujo(tabla, fila);
        String[][] nombresCol = nombresCol(tabla);
        if(flujos == null)
            return;
		TRSet trset = null;
		try{
			trset = tabla.getData().getTableData().getTRs(); 
		}
		catch(NullPointerException npe){}
		// Each row's fluxes are worked out from its own magnitudes before any field changes.
		double[][][] flujosFila = new double[(trset == null) ? 0 : trset.getItemCount()][][];
		for(int i=0; i<flujosFila.length; i++)
			flujosFila[i] = valoresCalibradosFlujo(tabla, i);
        int[] magFields = new int[nombresCol.length];
		int[] e_magFields = new int[nombresCol.length];
		for(int i=0; i<nombresCol.length; i++){
			magFields[i] = -1;
			e_magFields[i] = -1;
        }
		// The count is read once, so fields appended inside this loop are not visited again.
		int numCampos = fs.getItemCount();

		for(int i=0; i<numCampos; i++){
			SavotField newSf = new SavotField();
			SavotField sf = fs.getItemAt(i);
			// In substitution mode newSf is the existing field itself, so the setters below change
			// it in place.
			if(sustitucion)
				newSf = sf;

			for(int j=0; j<nombresCol.length; j++){
				// Matching here is exact and case-sensitive, unlike the case-insensitive matching
				// in valoresBrutos.
				if(sf.getName().equals(nombresCol[j][0])) {
					newSf.setName(nombresCol[j][0]);
					newSf.setUnit("erg/cm2/s/A");
					newSf.setDescription("");
					magFields[j] = i;
					if(!sustitucion)
						fs.addItem(newSf);
                }
                if(nombresCol[j][1].length() > 0 && sf.getName().equals(nombresCol[j][1])){
				    // The error field is named after the value column, so with sustitucion
				    // "e_Jmag" ends up as "e_" plus "Jmag" whatever its original name was.
				    newSf.setName("e_"+nombresCol[j][0]);
					newSf.setUnit("erg/cm2/s/A");
					newSf.setDescription("");
					e_magFields[j] = i;
					if(!sustitucion)
						fs.addItem(newSf);
                }
			}
		}
		if(trset != null){
			for(int i=0; i<trset.getItemCount(); i++){
				TDSet tdset = trset.getItemAt(i).getTDSet();
				if(tdset != null){
					flujos = flujosFila[i];
					int indFlujo = 0;
					String[] magNumbs = new String[nombresCol.length];
					String[] e_magNumbs = new String[nombresCol.length];
					for(int k=0; k<nombresCol.length; k++){
						magNumbs[k] = "";
						e_magNumbs[k] = "";
					}
					// The original cell texts are read before any cell in the row is changed. They
					// decide which entries of flujos belong to which band.
					for(int j=0; j<magFields.length; j++)
						if(magFields[j]>=0)
							magNumbs[j] = tdset.getItemAt(magFields[j]).getContent().trim();
					for(int j=0; j<e_magFields.length; j++)
						if(e_magFields[j]>=0)
							e_magNumbs[j] = tdset.getItemAt(e_magFields[j]).getContent().trim();
					for(int j=0; j<magFields.length; j++){
						// flujos holds only the bands with a magnitude, in band order.
						double[] flujo = (magNumbs[j].length() > 0 && indFlujo < flujos.length) ? flujos[indFlujo++] : null;
						// When there is no flux for the band, its cell is cleared rather than left
						// holding the magnitude.
						if(sustitucion && magFields[j]>=0){
							if(flujo != null){
								tdset.getItemAt(magFields[j]).setContent(flujo[1]+"");
							}
							else{
								tdset.getItemAt(magFields[j]).setContent("");
							}
						}
						else if(!sustitucion && magFields[j]>=0){
							SavotTD std = new SavotTD();
							if(flujo != null){
								std.setContent(flujo[1]+"");
							}
							else{
								std.setContent("");
							}
							tdset.addItem(std);
						}
                        if(sustitucion && e_magFields[j]>=0){
							// An error is written only when the row had error text and the band
							// produced a point. Otherwise the cell is empty.
							if(e_magNumbs[j].length() > 0 && flujo != null){
								tdset.getItemAt(e_magFields[j]).setContent(flujo[2]+"");
							}
							else{
								tdset.getItemAt(e_magFields[j]).setContent("");
							}
						}
                        else if(!sustitucion && e_magFields[j]>=0){
							SavotTD std = new SavotTD();
							if(e_magNumbs[j].length() > 0 && flujo != null){
								std.setContent(flujo[2]+"");
							}
							else{
								std.setContent("");
							}
							tdset.addItem(std);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds uMag, vMag, bMag and yMag columns to the table and fills them for every row from the V,
	 * b-y, m1 and c1 columns. Each call appends four more fields and four more cells per row,
	 * whether or not they already exist. Cell texts that do not parse as numbers make
	 * Double.parseDouble throw out of this method.
	 */
	public static void normalizaTablaStromgren(SavotTable tabla){
		FieldSet fs = tabla.getFields();
		int[] magFields = new int[]{-1, -1, -1, -1};
		int[] e_magFields = new int[]{-1, -1, -1, -1};
		for(int i=0; i<fs.getItemCount(); i++){
			SavotField sf = fs.getItemAt(i);
			// Columns are found by UCD, accepting either of two spellings for each role. The chain
			// is exclusive, so a field takes at most one role, and a later field with the same
			// role replaces an earlier one.
			if(sf.getUcd().equalsIgnoreCase("PHOT_MAG_V") ||  sf.getUcd().equalsIgnoreCase("phot.mag;em.opt.V")){
				magFields[0] = i;
			}
			else if(sf.getUcd().equalsIgnoreCase("PHOT_STR_B-Y") || sf.getUcd().equalsIgnoreCase("phot.color;em.opt.B;em.opt.V")){
				magFields[1] = i;
			}
			else if(sf.getUcd().equalsIgnoreCase("PHOT_STR_M1") || (sf.getUcd().equalsIgnoreCase("phot.color") &&  sf.getName().equalsIgnoreCase("m1"))){
				magFields[2] = i;
			}
			else if(sf.getUcd().equalsIgnoreCase("PHOT_STR_C1") || (sf.getUcd().equalsIgnoreCase("phot.color") &&  sf.getName().equalsIgnoreCase("c1"))){
				magFields[3] = i;
			}
			else if((sf.getUcd().equalsIgnoreCase("ERROR") || sf.getUcd().equalsIgnoreCase("stat.error")) && sf.getName().equalsIgnoreCase("e_Vmag")){
				e_magFields[0] = i;
			}
			else if((sf.getUcd().equalsIgnoreCase("ERROR") || sf.getUcd().equalsIgnoreCase("stat.error")) && sf.getName().equalsIgnoreCase("e_b-y")){
				e_magFields[1] = i;
			}
			else if((sf.getUcd().equalsIgnoreCase("ERROR") || sf.getUcd().equalsIgnoreCase("stat.error")) && sf.getName().equalsIgnoreCase("e_m1")){
				e_magFields[2] = i;
			}
			else if((sf.getUcd().equalsIgnoreCase("ERROR") || sf.getUcd().equalsIgnoreCase("stat.error")) && sf.getName().equalsIgnoreCase("e_c1")){
				e_magFields[3] = i;
			}
		}
			// The four fields are appended in the order u, v, b, y, which matches indices 0 to 3,
			// so the cells appended per row line up with them.
			SavotField newSf = new SavotField();
			newSf.setName("uMag");
			newSf.setUnit("mag");
			newSf.setDescription("");
			fs.addItem(newSf);
			newSf = new SavotField();
			newSf.setName("vMag");
			newSf.setUnit("mag");
			newSf.setDescription("");
			fs.addItem(newSf);
			newSf = new SavotField();
			newSf.setName("bMag");
			newSf.setUnit("mag");
			newSf.setDescription("");
			fs.addItem(newSf);
			newSf = new SavotField();
			newSf.setName("yMag");
			newSf.setUnit("mag");
			newSf.setDescription("");
			fs.addItem(newSf);
		TRSet trset = null;
		try{
			trset = tabla.getData().getTableData().getTRs(); 
		}
		catch(NullPointerException npe){}
		if(trset != null){
			for(int i=0; i<trset.getItemCount(); i++){
				TDSet tdset = trset.getItemAt(i).getTDSet();
				if(tdset != null){
					String[] magNumbs = new String[] {"", "", "", ""};
					double[] magValues = new double[4];
					String[] e_magNumbs = new String[] {"", "", "", ""};
					double[] e_magValues = new double[4];
					double[] newMag = new double[4];
                    double[] e_newMag = new double[4];
					for(int k=0; k<newMag.length; k++){
						newMag[k] = 0;
                        e_newMag[k] = 0;
                    }
					for(int j=0; j<magFields.length; j++){
						if(magFields[j]>=0){
							magNumbs[j] = tdset.getItemAt(magFields[j]).getContent().trim();
							if(magNumbs[j].length() > 0){
								magValues[j] = Double.parseDouble(magNumbs[j]);
							}
						}
					}
					for(int j=0; j<e_magFields.length; j++){
						if(e_magFields[j]>=0){
							e_magNumbs[j] = tdset.getItemAt(e_magFields[j]).getContent().trim();
							if(e_magNumbs[j].length() > 0){
								e_magValues[j] = Double.parseDouble(e_magNumbs[j]);
							}
						}
					}
					// Derivation: y = V, b = (b-y) + V, v = b + m1 + (b-y) and u = c1 + 2v - b.
					// Example: V 10, b-y 0.3, m1 0.2 and c1 1.0 give y 10, b 10.3, v 10.8 and u
					// 1.0 + 21.6 - 10.3 = 12.3.
					if(magNumbs[0].trim().length() > 0){
						double V = magValues[0];
						newMag[y] = V;
					}
					if(magNumbs[0].trim().length() > 0 && magNumbs[1].trim().length() > 0){
						double V = magValues[0];
						double b_y = magValues[1];
						newMag[b] = b_y+V;
					}
					// Zero marks a band that could not be derived. A derived magnitude of exactly
					// 0 is therefore treated as missing, blocks the bands that depend on it, and
					// is written as an empty cell.
					if(newMag[b] != 0 && magNumbs[2].trim().length() > 0 && magNumbs[1].trim().length() > 0){
						double m1 = magValues[2];
						double b_y = magValues[1];
						newMag[v] = newMag[b]+m1 + b_y;
					}
					if(magNumbs[3].trim().length() > 0 && newMag[v] != 0 && newMag[b] != 0){
						double c1 = magValues[3];
						newMag[u] = c1 + 2 * newMag[v]  - newMag[b];
					}
					for(int j=0; j<newMag.length; j++){
						SavotTD std = new SavotTD();
						if(newMag[j] != 0){
							// Values are written through float, so they keep about seven
							// significant digits.
							std.setContent(((float)newMag[j])+"");
						}
						else{
							std.setContent("");
						}
						tdset.addItem(std);
					}
				}
			}
		}
	}

	/**
	 * Adds flux and error columns for u, v, b and y and fills them for every row. Magnitudes are
	 * derived from V, b-y, m1 and c1 as in normalizaTablaStromgren and converted with
	 * flujoStromgren. Each call appends eight fields and eight cells per row.
	 */
	public static void calibraStromgren(SavotTable tabla){
		FieldSet fs = tabla.getFields();
		int[] magFields = new int[]{-1, -1, -1, -1};
		int[] e_magFields = new int[]{-1, -1, -1, -1};
		for(int i=0; i<fs.getItemCount(); i++){
			SavotField sf = fs.getItemAt(i);
			if(sf.getUcd().equalsIgnoreCase("PHOT_MAG_V") ||  sf.getUcd().equalsIgnoreCase("phot.mag;em.opt.V")){
				magFields[0] = i;
			}
			else if(sf.getUcd().equalsIgnoreCase("PHOT_STR_B-Y") || sf.getUcd().equalsIgnoreCase("phot.color;em.opt.B;em.opt.V")){
				magFields[1] = i;
			}
			else if(sf.getUcd().equalsIgnoreCase("PHOT_STR_M1") || (sf.getUcd().equalsIgnoreCase("phot.color") &&  sf.getName().equalsIgnoreCase("m1"))){
				magFields[2] = i;
			}
			else if(sf.getUcd().equalsIgnoreCase("PHOT_STR_C1") || (sf.getUcd().equalsIgnoreCase("phot.color") &&  sf.getName().equalsIgnoreCase("c1"))){
				magFields[3] = i;
			}
			else if((sf.getUcd().equalsIgnoreCase("ERROR") || sf.getUcd().equalsIgnoreCase("stat.error")) && sf.getName().equalsIgnoreCase("e_Vmag")){
				e_magFields[0] = i;
			}
			else if((sf.getUcd().equalsIgnoreCase("ERROR") || sf.getUcd().equalsIgnoreCase("stat.error")) && sf.getName().equalsIgnoreCase("e_b-y")){
				e_magFields[1] = i;
			}
			else if((sf.getUcd().equalsIgnoreCase("ERROR") || sf.getUcd().equalsIgnoreCase("stat.error")) && sf.getName().equalsIgnoreCase("e_m1")){
				e_magFields[2] = i;
			}
			else if((sf.getUcd().equalsIgnoreCase("ERROR") || sf.getUcd().equalsIgnoreCase("stat.error")) && sf.getName().equalsIgnoreCase("e_c1")){
				e_magFields[3] = i;
			}
		}
			// Fields go in as flux then error for u, v, b and y. This is the same order in which
			// the loop at the end appends cells.
			SavotField newSf = new SavotField();
			newSf.setName("uFlux");
			newSf.setUnit("erg/cm2/s/A");
			newSf.setDescription("");
			fs.addItem(newSf);
			newSf = new SavotField();
			newSf.setName("e_uFlux");
			newSf.setUnit("erg/cm2/s/A");
			newSf.setDescription("");
			fs.addItem(newSf);
			newSf = new SavotField();
			newSf.setName("vFlux");
			newSf.setUnit("erg/cm2/s/A");
			newSf.setDescription("");
			fs.addItem(newSf);
			newSf = new SavotField();
			newSf.setName("e_vFlux");
			newSf.setUnit("erg/cm2/s/A");
			newSf.setDescription("");
			fs.addItem(newSf);
			newSf = new SavotField();
			newSf.setName("bFlux");
			newSf.setUnit("erg/cm2/s/A");
			newSf.setDescription("");
			fs.addItem(newSf);
			newSf = new SavotField();
			newSf.setName("e_bFlux");
			newSf.setUnit("erg/cm2/s/A");
			newSf.setDescription("");
			fs.addItem(newSf);
			newSf = new SavotField();
			newSf.setName("yFlux");
			newSf.setUnit("erg/cm2/s/A");
			newSf.setDescription("");
			fs.addItem(newSf);
			newSf = new SavotField();
			newSf.setName("e_yFlux");
			newSf.setUnit("erg/cm2/s/A");
			newSf.setDescription("");
			fs.addItem(newSf);

		TRSet trset = null;
		try{
			trset = tabla.getData().getTableData().getTRs(); 
		}
		catch(NullPointerException npe){}
		if(trset != null){
			for(int i=0; i<trset.getItemCount(); i++){
				TDSet tdset = trset.getItemAt(i).getTDSet();
				if(tdset != null){
					String[] magNumbs = new String[] {"", "", "", ""};
					double[] magValues = new double[4];
					String[] e_magNumbs = new String[] {"", "", "", ""};
					double[] e_magValues = new double[4];
					double uValue = 0;
					double vValue = 0;
					double bValue = 0;
					double yValue = 0;
					double e_uValue = 0;
					double e_vValue = 0;
					double e_bValue = 0;
					double e_yValue = 0;
					double[] fluxValues = new double[4];
					boolean[] hayFlujo = new boolean[4];
                    // Unlike normalizaTablaStromgren, these flags rather than a zero value mark
                    // which bands were derived, so a magnitude of 0 still yields a flux.
                    double[] e_fluxValues = new double[4];
					boolean[] e_hayFlujo = new boolean[4];
					for(int j=0; j<magFields.length; j++){
						if(magFields[j]>=0){
							magNumbs[j] = tdset.getItemAt(magFields[j]).getContent().trim();
							if(magNumbs[j].length() > 0){
								magValues[j] = Double.parseDouble(magNumbs[j]);
							}
						}
					}
					for(int j=0; j<e_magFields.length; j++){
						if(e_magFields[j]>=0){
							e_magNumbs[j] = tdset.getItemAt(e_magFields[j]).getContent().trim();
							if(e_magNumbs[j].length() > 0){
								e_magValues[j] = Double.parseDouble(e_magNumbs[j]);
							}
						}
					}
					if(magNumbs[0].trim().length() > 0){
						double V = magValues[0];
						yValue = V;
						fluxValues[y] = flujoStromgren(yValue, y);
						hayFlujo[y] = true;
					}
					if(magNumbs[0].trim().length() > 0 && magNumbs[1].trim().length() > 0){
						double V = magValues[0];
						double b_y = magValues[1];
						bValue = b_y+V;
						fluxValues[b] = flujoStromgren(bValue, b);
						hayFlujo[b] = true;
					}
					if(hayFlujo[b] && magNumbs[2].trim().length() > 0 && magNumbs[1].trim().length() > 0){
						double m1 = magValues[2];
						double b_y = magValues[1];
						vValue = bValue+m1 + b_y;
						fluxValues[v] = flujoStromgren(vValue, v);
						hayFlujo[v] = true;
					}
					if(magNumbs[3].trim().length() > 0 && hayFlujo[v] && hayFlujo[b]){
						double c1 = magValues[3];
						uValue = c1 + 2*vValue - bValue;
						fluxValues[u] = flujoStromgren(uValue, u);
						hayFlujo[u] = true;
					}
					// Errors add in quadrature along the same derivation chain. Each band's error
					// needs the errors of its inputs and the flag of the band it builds on.
					if(magNumbs[0].trim().length() > 0 && e_magNumbs[0].trim().length() > 0){
						double e_V = e_magValues[0];
						e_yValue = e_V;
						e_fluxValues[y] = e_flujoStromgren(yValue, e_yValue, y);
						e_hayFlujo[y] = true;
					}
					if(e_magNumbs[0].trim().length() > 0 && magNumbs[1].trim().length() > 0 &&  e_magNumbs[1].trim().length() > 0){
						double e_V = e_magValues[0];
						double e_b_y = e_magValues[1];
						// Example: e_V 0.03 and e_b-y 0.04 give e_b = sqrt(0.0009 + 0.0016) =
						// 0.05.
						e_bValue = Math.sqrt(Math.pow(e_b_y, 2) + Math.pow(e_V, 2));
						e_fluxValues[b] = e_flujoStromgren(bValue, e_bValue, b);
						e_hayFlujo[b] = true;
					}
					if(e_hayFlujo[b] && magNumbs[2].trim().length() > 0 && e_magNumbs[2].trim().length() > 0 && e_magNumbs[1].trim().length() > 0){
						double e_m1 = e_magValues[2];
						double e_b_y = e_magValues[1];
						e_vValue = Math.sqrt(Math.pow(e_bValue, 2)+Math.pow(e_m1, 2) + Math.pow(e_b_y, 2));
						e_fluxValues[v] = e_flujoStromgren(vValue, e_vValue, v);
						e_hayFlujo[v] = true;
					}
					if(magNumbs[3].trim().length() > 0 && e_magNumbs[3].trim().length() > 0 && e_hayFlujo[v] && e_hayFlujo[b]){
						double e_c1 = e_magValues[3];
						// The factor 4 comes from the 2v term in u = c1 + 2v - b.
						e_uValue = Math.sqrt(Math.pow(e_c1, 2) + 4 * Math.pow(e_vValue, 2)  + Math.pow(e_bValue, 2));
						e_fluxValues[u] = e_flujoStromgren(uValue, e_uValue, u);
						e_hayFlujo[u] = true;
					}
					// Cells are appended as flux and then error per band in u, v, b, y order. A
					// band without a flag gets empty text.
					for(int j=0; j<hayFlujo.length; j++){
						SavotTD std = new SavotTD();
						if(hayFlujo[j]){
							std.setContent(((float)fluxValues[j])+"");
						}
						else{
							std.setContent("");
						}
						tdset.addItem(std);
						std = new SavotTD();
						if(e_hayFlujo[j]){
							std.setContent(((float)e_fluxValues[j])+"");
						}
						else{
							std.setContent("");
						}
						tdset.addItem(std);
					}
				}
			}
		}
	}

	/**
	 * Flux is F[banda] times 10^(-0.4 * (mag + z[banda])), and banda must be 0, 1 or 2 as in J, H,
	 * K. Example: mag 0 in band 0 gives 3.129e-10 times 10^-0.0004, about 3.126e-10.
	 */
	public static double flujo2Mass(double mag, int banda){
		double salida = -1;
		double[] z = {+0.001, -0.019, +0.017};
		double[] F = {3.129e-10, 1.133e-10, 4.283e-11 };

		double exponente = (-0.4*(mag+z[banda]));
		salida = Math.pow(10.0, exponente) * F[banda];
		return salida;
	}

	/**
	 * The error is half the absolute difference between the fluxes at mag + e_mag and mag - e_mag,
	 * so it is not symmetric in flux.
	 */
	public static double e_flujo2Mass(double mag, double e_mag, int banda){
		double salida = -1;
		double flux_max = flujo2Mass(mag + e_mag, banda);
		double flux_min = flujo2Mass(mag - e_mag, banda);
		salida = Math.abs(flux_max - flux_min)/2;
		return salida;
	}

	/**
	 * Flux is F[banda] times 10^(-0.4 * mag), with banda 0 to 3 as u, v, b, y. Example: mag 2.5 in
	 * band u gives 1.172e-08/10 = 1.172e-09.
	 */
	public static double flujoStromgren(double mag, int banda){
		double salida = -1;
		double[] F = {1.172e-08, 8.660e-09, 5.890e-09, 3.730e-09 };

		double exponente = (-0.4*(mag));
		salida = Math.pow(10.0, exponente) * F[banda];
		return salida;
	}

	/**
	 * The error is half the flux spread between mag - e_mag and mag + e_mag, with the same F table
	 * as flujoStromgren. Example: mag 2.5 and e_mag 0 give 0.
	 */
	public static double e_flujoStromgren(double mag, double e_mag, int banda){
		double salida = -1;
		double[] F = {1.172e-08, 8.660e-09, 5.890e-09, 3.730e-09 };
		double exponente = (-0.4*(mag-e_mag)) ;
		double flux1 = Math.pow(10.0, exponente) * F[banda];
		exponente = (-0.4*(mag+e_mag)) ;
		double flux2 = Math.pow(10.0, exponente) * F[banda];
		salida = Math.abs((flux1 - flux2)/2);
		return salida;
	}
}
