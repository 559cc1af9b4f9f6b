package vo;

import cds.savot.model.FieldSet;
import cds.savot.model.ParamSet;
import cds.savot.model.SavotField;
import cds.savot.model.SavotInfo;
import cds.savot.model.SavotParam;
import cds.savot.model.SavotResource;
import cds.savot.model.SavotTD;
import cds.savot.model.SavotTR;
import cds.savot.model.SavotTable;
import cds.savot.model.SavotVOTable;
import cds.savot.model.TDSet;
import cds.savot.model.TRSet;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import vo.votable.AnalizadorVOTable;

/**
  * Encapsulates SSAP query results.
  *
  */
public class ResultadoSsap{

	/**
	 * Data format codes returned by getDataFormat. UNDEFINED also covers a missing format column.
	 */
	public static final int UNDEFINED=0;
	public static final int VOTABLE=1;
	public static final int FITS=2;

	/**
	 * Stays null when fetching or parsing throws in the constructor.
	 */
	private SavotVOTable votable;

	// array optimization
	private SavotField[] fields=new SavotField[0];
	/**
	 * These start empty rather than null, so the row and column counts are 0 when no table could
	 * be read.
	 */
	private TRSet trset=null;
	private String[][] tds=new String[0][0];
	/**
	 * setFilas stores the caller's array and getFilas returns that same array, without copying.
	 */
	private int[] filas=new int[0];

	private URL queryURL=null;
	/**
	 * Starts as "ERROR", so isStatusOK stays false unless a QUERY_STATUS INFO with value OK is
	 * found. The table is still loaded when that INFO is absent.
	 */
	private String queryStatus="ERROR";
	private String errString="";

	/**
	 * Column-index caches. -10 means not searched yet, -1 means searched and absent, and 0 or more
	 * is the cached column. The getNumCol* getters test ">= -1" to decide whether they can return
	 * the cached value without scanning the fields.
	 */
	private int numColTitle=-10;
	private int numColDataLink=-10;
	private int numColDataFormat=-10;
	private int numColAxes=-10;
	private int numColScaleq=-10;
	private int numColUnits=-10;
	private int numColDimeq=-10;
	private int numColInstrument=-10;
	
	/**
	 * Filled at the end of construction, one entry per row. Stays null when construction returned
	 * early.
	 */
	private ParametrosSsap[] parSsap=null;

	/**
	  *  UCD-Utype, column header text (associates UCDs and UTyps to the headers that are used on GUI). 
	  */  
	public static final String[][] ucdsUtypesWeb={
		// general (title)
		{"VOX:Image_Title",         "Title"},
		{"DataID.Title",            "Title"},
		{"DATA_LINK",               "Data link"},
		{"meta.ref.url",            "Data link"},
		{"POS_EQ_RA_MAIN",          "RA"},      
		{"pos.eq.ra;meta.main",     "RA"},      
		{"POS_EQ_DEC_MAIN",         "DEC"},
		{"pos.eq.dec;meta.main",    "DEC"},
		{"char.spatialaxis.coverage.location.value", "Coords"},
		{"em.wl;stat.min,stat.max",                  ""},
		{"char.spectralaxis.coverage.bounds.start", "Wave start"},
		{"char.spectralaxis.coverage.bounds.stop",  "Wave stop"},
		{"char.spectralaxis.coverage.location.value",     "Wave midpoint"},
		{"char.spectralaxis.coverage.bounds.extent",     "Wave extent"},
		{"char.timeaxis.coverage.bounds.start",       "Time start"},
		{"VOX:OBS_START_TIME",        "Time start"},
		{"time.expo.start",           "Time start"},
		{"char.timeaxis.coverage.bounds.stop",        "Time stop"},
		{"VOX:OBS_END_TIME",          "Time stop"},
		{"time.expo.end",             "Time stop"},
		{"char.timeaxis.coverage.location.value",         "Time Midpoint"},
		{"char.timeaxis.coverage.bounds.extent",          "Expo"},
		{"TIME_EXPTIME",              "Expo"},
		{"time.expo",                 "Expo"},
		{"INST_ID",                   "Inst"},
		{"instr.id",                "Inst"},
		{"char.spectralaxis.resolution", "Resolution"},
		{"instr.spectr.resolution", "Resolution"},
		{"INST_DISPERSION",         "Resolution"},
		{"char.spectralaxis.respower", "Resolving Power"},
		{"derived.snr",             "SNR"},
		{"char.spatialaxis.coverage.bounds.extent",         "Aperture"},
		{"INST_APERT",              "Aperture"},
		{"instr.fov",             "Aperture"},
		{"ID_TARGET",                 ""},
		{"meta.id;src",             ""},
		{"CLASS_CODE",                ""},
		{"CODE_QUALITY",              ""},
		{"meta.code.qual",            ""}
	};
	
	/**
	 * Each entry pairs a query URL prefix with the name of that service's error column. See
	 * getErrorColumn.
	 */
	public static final String[][] colsError={
		{"http://basebe.obspm.fr/cgi-bin/ssapBE_1.0.pl", "ERROR"},
		{"http://sdc.laeff.inta.es/ines/jsp/ssap.jsp", "SIGMA"},
		{"http://obelix.lambrate.inaf.it/vodb/SSA?CAT=VVDS_F02_DEEP", "ERR"},
		{"http://archive.eso.org/bin/fos_ssap.pl", "error"},
		{"http://archive.stsci.edu/ssap/search.php?id=HST", "SIGMA"},
		{"http://archive.stsci.edu/ssap/search.php?id=HUT", "SIGMA"},
		{"http://archive.stsci.edu/ssap/search2.php?id=FUSE", "SIGMA"}
	};

	/**
	  * Constructs a new ResultadoSsap object.
	  *
	  * @param queryURL queried URL 
	  */
	public ResultadoSsap(URL queryURL){
		this.queryURL=queryURL;
		try	{
			// Only the INFO elements of the first RESOURCE are checked for QUERY_STATUS. A status
			// other than OK returns at once, leaving fields and tds empty and parSsap null.
			votable=(new AnalizadorVOTable(queryURL)).getSavot();
			for(int i=0;i<votable.getResources().getItemAt(0).getInfos().getItemCount();i++){
				SavotInfo info=votable.getResources().getItemAt(0).getInfos().getItemAt(i);
				if( info.getName().equalsIgnoreCase("QUERY_STATUS") ){
					queryStatus=info.getValue();			
					if( !queryStatus.equalsIgnoreCase("OK") ){
						errString=info.getContent();
						return;
					}
				}
			}		// end for
		}
		catch(Exception e){
			// Any failure while fetching or parsing, including a VOTable with no first RESOURCE,
			// ends construction with empty data and parSsap null.
			queryStatus="ERROR";
			errString="Error parsing VOTable.";
			return;
		}

		try{
			// Only the first TABLE of the first RESOURCE is loaded, and every row accessor works
			// on that table alone.
			FieldSet fs=getVOTable().getResources().getItemAt(0).getTables().getItemAt(0).getFields();
			fields=new SavotField[fs.getItemCount()];
			for(int i=0;i<fields.length;i++)
				fields[i]=fs.getItemAt(i);
		
			trset=votable.getResources().getItemAt(0).getTables().getItemAt(0).getData().getTableData().getTRs();
			tds=new String[trset.getItemCount()][fields.length];
			for(int i=0;i<tds.length;i++){
				TDSet tdset=trset.getItemAt(i).getTDs();
				// Each row is read only up to the field count, so the cell matrix is rectangular
				// with fields.length columns.
				for(int j=0;j<tds[0].length;j++)
					tds[i][j]=tdset.getItemAt(j).getContent();
			} // end for i
		}
		catch(NullPointerException npe){ return; }
		catch(IOException ie){ return; }
		
	
		//======================================================================
		//= Carga los parametros de la tabla en parSsap
		//======================================================================
		parSsap=new ParametrosSsap[getRowCount()];
		// One entry per row, in row order. If any getter throws for row i (unsupported units in
		// getScaleq or getDimeq, an unparsable data link, and so on), that row gets an error-only
		// ParametrosSsap built from the message. A failing row therefore never leaves a null slot.
		for(int i=0;i<parSsap.length;i++){
			// The instrument is set after the instance is built. An exception from getInstrument
			// also sends the row to the error-only form.
			try{ parSsap[i]=new ParametrosSsap(getTitle(i), getDataLink(i), getDataFormatAsString(i), getCalibration(i), getAxes(i), getScaleq(i), getDimeq(i), getUnits(i)); 
			 parSsap[i].setInstrument(getInstrument(i)); }
			catch(Exception e){ parSsap[i]=new ParametrosSsap(e.getMessage());     }
		} // end for i
	}

	/**
	  * Returns the parsed VOTable.
	  *
	  * @return the parsed VOTable.
	  * @throws IOException
	  */
	public synchronized SavotVOTable getVOTable() throws IOException{ return votable; }

	/**
	  * Gets the URL of the VOTable HTTP response.
	  *
	  * @return the queried URL as an URL object.
	  */
	public synchronized URL getQueryURL(){ return queryURL; }

	/**
	  * Sets the rows that match certain filters.
	  *
	  * @param filas array containing the numbers of filtered rows
	  */
	public synchronized void setFilas(int[] filas){ this.filas=filas; }
	
	/**
	  * Returns the rows that match certain filters.
	  *
	  * @return array containing the numbers of filtered rows
	  */
	public synchronized int[] getFilas(){ return filas; }

	/**
	  * Returns <code>true</code> if the query status is "OK".
	  *
	  * @return <code>true</code> if the query status is "OK" and <code>false</code> otherwise.
	  */
	public synchronized boolean isStatusOK(){ return queryStatus.equalsIgnoreCase("OK"); }

	/** 
	  * Sets the query status.
	  *
	  * @param status query status
	  */
	public synchronized void setStatus(String status){ queryStatus=status; }

	/**
	  * Returns the error string in case of non-OK query status.
	  *
	  * @return the error string for a non-OK status query. Otherwise, returns an empty string.
	  */
	public synchronized String getErrString(){ return errString; }

	/**
	  * Sets a new error string.
	  *
	  * @param error error string.
	  */
	public synchronized void setErrString(String error){ errString=error; }
	
	/**
	  * Returns the total number of rows in the table.
	  *
	  * @return the number of rows in the table.
	  */
	public synchronized int getRowCount(){
		// Falls back to the parsed VOTable only when tds is null. Any failure there counts as zero
		// rows.
		if( tds!=null )
			return tds.length;
		else{
			try{ return getVOTable().getResources().getItemAt(0).getTables().getItemAt(0).getData().getTableData().getTRs().getItemCount(); }
			catch(Exception e){ return 0; }
		}
	}
	
	/**
	  * Returns the total number of columns in the table.
	  *
	  * @return the number of columns in the table.
	  * @throws IOException
	  */
	public synchronized int getColCount() throws IOException{
		if( fields!=null )
			return fields.length;
		else{
			int salida=0;
			try { salida=getVOTable().getResources().getItemAt(0).getTables().getItemAt(0).getFields().getItemCount();  }
			catch(Exception e){ e.getLocalizedMessage(); }
			return salida;
		}
	}
	
	/**
	  * Returns the field at a certain column number.
	  *
	  * @param indiceField index of table <code>FIELD</code> (column)
	  * @return the field at a certain column number.
	  * @throws IOException
	  */
	public synchronized SavotField getField(int indiceField) throws IOException{
		// An index past the last field gives null instead of throwing.
		if( fields!=null && indiceField<fields.length && fields[indiceField]!=null )
			return fields[indiceField];
		else
			return null;
	}
	
	/**
	  * Returns a table data cell (<code>TD</code>) at a certain row and column as a String.
	  *
	  * @param indiceFila row number
	  * @param indiceColumna column number
	  * @return a table data cell (<code>TD</code>) at a certain row and column as a String.
	  * @throws IOException
	  */
	public synchronized String getTD(int indiceFila, int indiceColumna) throws IOException{
		// Only a null matrix is mapped to null. An index outside the matrix still throws
		// ArrayIndexOutOfBoundsException.
		try	{ return tds[indiceFila][indiceColumna]; }
		catch(NullPointerException npe){ return null; }
	}

	/**
	  * Returns the data link at a certain row.
	  *
	  * @param indiceFila row number. Zero-based.
	  * @return the data link at a certain row.
	  * @throws IndexOutOfBoundsException if row is greater than the table row count.
	  * @throws IOException
	  */
	public synchronized URL getDataLink(int indiceFila) throws IndexOutOfBoundsException, IOException{
		// Only the upper bound is checked. The cell text goes to the URL constructor, so malformed
		// text throws MalformedURLException, an IOException.
		if(indiceFila>(getRowCount()-1) )
			throw new IndexOutOfBoundsException("Row index out of table bounds.");
		int col=getNumColDataLink();
		if( col>=0 )
			return new URL(getTD(indiceFila, col));
		else
			return null;
	}

	/**
	  * Returns the number of column of the data link.
	  *
	  * @return the number of column of the data link.
	  * @throws IOException
	  */
	public synchronized int getNumColDataLink() throws IOException{
		if( numColDataLink>=-1 )
			return numColDataLink;
		else{
			for(int i=0;i<getColCount();i++)
				if( getField(i)!=null && ((getField(i).getUcd()!=null && (getField(i).getUcd().equals("DATA_LINK") || getField(i).getUcd().equals("meta.ref.url"))) || (getField(i).getUtype()!=null && (getField(i).getUtype().toLowerCase()).indexOf("access.reference")>=0)) ){
					numColDataLink=i;
					return numColDataLink;
				}
		}
		numColDataLink=-1;
		return -1;
	}

	/**
	  * Returns the data format at a certain row.
	  *
	  * @param indiceFila row number. Zero-based.
	  * @return the data format at a certain row, as an integer value. The returned possible
	  *  values are constants defined in this class.
	  * @throws IndexOutOfBoundsException if row is greater than the table row count.
	  * @throws IOException
	  */
	public synchronized int getDataFormat(int indiceFila) throws IndexOutOfBoundsException, IOException{
		if( indiceFila>(getRowCount()-1) )
			throw new IndexOutOfBoundsException("Row index out of table bounds.");
		int col=getNumColDataFormat();
		if( col>=0 ){
			// This is a substring test on the upper-cased cell, so application/x-votable+xml
			// yields VOTABLE. VOTABLE is tested first, so a value containing both words counts as
			// VOTABLE.
			if( (getTD(indiceFila, col)).toUpperCase().indexOf("VOTABLE")>-1 )
				return VOTABLE;
			else if( (getTD(indiceFila, col)).toUpperCase().indexOf("FITS")>-1 )
				return FITS;
		}
		return UNDEFINED;
	}

	/**
	  * Returns the number of column of the data format.
	  *
	  * @return the number of column of the data format.
	  * @throws IOException
	  */
	public synchronized int getNumColDataFormat() throws IOException{
		if( numColDataFormat>=-1 )
			return numColDataFormat;
		else{
			for(int i=0;i<getColCount();i++)
				if( getField(i)!=null && ((getField(i).getUcd()!=null && (getField(i).getUcd()).equalsIgnoreCase("VOX:Spectrum_format")) || (getField(i).getId()!=null && (getField(i).getId()).equalsIgnoreCase("Format")) || (getField(i).getUtype()!=null && (getField(i).getUtype().toLowerCase()).indexOf("access.format")>=0)) ){
					numColDataFormat=i;
					return numColDataFormat;
				}
		}
		numColDataFormat=-1;
		return -1;
	}
	
	/**
	  * Returns the data format at a certain row.
	  *
	  * @param indiceFila row number. Zero-based.
	  * @return "spectrum/votable" if data is a VOTable, "spectrum/fits" if it's a FITS file or 
	  * an empty string if no format is available.
	  * @throws IndexOutOfBoundsException if row is greater than the table row count.
	  * @throws IOException
	  */
	public synchronized String getDataFormatAsString(int indiceFila) throws IndexOutOfBoundsException, IOException{
		// An undefined format, including a missing format column, maps to "".
		int format=getDataFormat(indiceFila);
		if( format==VOTABLE )
			return "spectrum/votable";
		else if( format==FITS )
			return "spectrum/fits";
		else
			return "";
	}
	
	/**
	  * Returns the spectrum's axes at a certain row.
	  *
	  * @param indiceFila row number. Zero-based.
	  * @return the spectrum's axes at a certain row. Wavelength is stored at element "0" and Flux at 
	  * element "1" of the returned array; <code>null</code> if the axes could not be found.
	  * @throws IndexOutOfBoundsException if row is greater than the table row count.
	  * @throws IOException
	  */
	public synchronized String[] getAxes(int indiceFila) throws IndexOutOfBoundsException, IOException{
		if(indiceFila>(getRowCount()-1) )
			throw new IndexOutOfBoundsException("Row index out of table bounds.");
		String[] salida={"", ""};

		// Algorithm: 
		// 1.-Parameters: 1.-Wl axis, 2.-Flux axis
		String[] utypesWl={"Dataset.SpectralAxis", "Char.SpectralAxis.Name"};
		String[] utypesFlux={"Dataset.FluxAxis", "Char.FluxAxis.Name"};
		SavotParam param; 			
		// There is no break here. Every list entry is tried, and the last non-empty PARAM value
		// overwrites the earlier ones.
		for(int i=0;i<utypesWl.length;i++){
			param=getParamByUcdUtype(utypesWl[i]);
			if( param!=null && param.getValue().trim().length()>0 )
				salida[0]=(param.getValue()).trim();
		}
		for(int i=0;i<utypesFlux.length;i++){
			param=getParamByUcdUtype(utypesFlux[i]);
			if( param!=null && param.getValue().trim().length()>0 )
				salida[1]=(param.getValue()).trim();
		}
		// Both axes must come from PARAMs to return here. A single PARAM axis falls through to the
		// column search and is discarded.
		if( salida[0].length()>0 && salida[1].length()>0 )
			return addErrorAxes(salida);
			
		// 2.-Data
		// Wave + flux
		int col=getNumColAxes();
		// The axes cell is split on single spaces. For example, "WAVE FLUX" gives {"WAVE","FLUX"},
		// or {"WAVE","FLUX",error column name} for a provider listed in colsError.
		if( col>=0 )
			return addErrorAxes(getTD(indiceFila, col).split(" "));
		else{
			// Otherwise: search for the wavelength & flux columns
			int colWl=-1;
			int colFlux=-1;
			// Unlike the PARAM pass, the first matching entry wins here.
			for(int i=0;i<utypesWl.length;i++){
				colWl=getNumColByUcdUtype(utypesWl[i]);
				if( colWl>-1 )
					break;
			}
			for(int i=0;i<utypesFlux.length;i++){
				colFlux=getNumColByUcdUtype(utypesFlux[i]);
				if( colFlux>-1 )
					break;
			}
			if( colWl>-1 && colFlux>-1 ){
				salida[0]=getTD(indiceFila, colWl);
				salida[1]=getTD(indiceFila, colFlux);
				return addErrorAxes(salida);
			}
			else
				return null;
		}
	}

	/**
	  * Returns the number of column of the spectrum's axes.
	  *
	  * @return the number of column of the spectrum's axes.
	  * @throws IOException
	  */
	public synchronized int getNumColAxes() throws IOException{
		if( numColAxes>=-1 )
			return numColAxes;
		else{
			for(int i=0;i<getColCount();i++)
				if( getField(i)!=null && ((getField(i).getUcd()!=null && (getField(i).getUcd()).equalsIgnoreCase("VOX:Spectrum_axes")) || (getField(i).getId()!=null && (getField(i).getId()).equalsIgnoreCase("Axes")) || (getField(i).getName()!=null && (getField(i).getName()).equalsIgnoreCase("Axes"))) ){
					numColAxes=i;
					return numColAxes;
				}
		}
		numColAxes=-1;
		return -1;
	}
	
	/**
	  * Returns the spectrum calibration at a certain row.
	  *
	  * @param indiceFila row number. Zero-based.
	  * @return the spectrum calibrations at a certain row. Wavelength is stored at element "0" and Flux at 
	  * element "1" of the returned array. If only one of them is given as a parameter, an 
	  * empty string is returned on the other position; <code>null</code> if no calibration could be found.
	  * @throws IndexOutOfBoundsException if row is greater than the table row count.
	  * @throws IOException
	  */
	public synchronized String[] getCalibration(int indiceFila) throws IndexOutOfBoundsException, IOException{
		if(indiceFila>(getRowCount()-1) )
			throw new IndexOutOfBoundsException("Row index out of table bounds.");
		String[] salida={"", ""};

		// Algorithm: 
		// 1.-Parameters: 1.-Wl calibration, 2.-Flux calibration
		String[] utypesWl={"Char.SpectralAxis.Calibration", "Char.SpectralAxis.Accuracy.Calibration"};
		String[] utypesFlux={"Char.FluxAxis.Calibration", "Char.FluxAxis.Accuracy.Calibration"};
		SavotParam param; 			
		for(int i=0;i<utypesWl.length;i++){
			param=getParamByUcdUtype(utypesWl[i]);
			if( param!=null && param.getValue().trim().length()>0 )
				salida[0]=(param.getValue()).trim();
		}
		for(int i=0;i<utypesFlux.length;i++){
			param=getParamByUcdUtype(utypesFlux[i]);
			if( param!=null && param.getValue().trim().length()>0 )
				salida[1]=(param.getValue()).trim();
		}
		// Unlike getAxes, one PARAM calibration is enough, and the other slot then stays "". The
		// column fallback needs both columns, and no error axis is appended.
		if( salida[0].length()>0 || salida[1].length()>0 )
			return salida;
		else{
			// 2.-Data
			// Search for the wavelength & flux calibration columns
			int colWl=-1;
			int colFlux=-1;
			for(int i=0;i<utypesWl.length;i++){
				colWl=getNumColByUcdUtype(utypesWl[i]);
				if( colWl>-1 )
					break;
			}
			for(int i=0;i<utypesFlux.length;i++){
				colFlux=getNumColByUcdUtype(utypesFlux[i]);
				if( colFlux>-1 )
					break;
			}
			if( colWl>-1 && colFlux>-1 ){
				salida[0]=getTD(indiceFila, colWl);
				salida[1]=getTD(indiceFila, colFlux);
				return salida;
			}
			else
				return null;
		}
	}
	
	/**
	  * Returns the SI scaling factor for wavelength and flux at a certain row, as an array of 
	  * double values (one for wavelength at first position -element 0- and other for flux at
	  * second position -element 1-).
	  *
	  * @param indiceFila row number. Zero-based.
	  * @return the scale factor for wl and flux at a certain row.
	  * @throws IndexOutOfBoundsException if row is greater than the table row count.
	  * @throws Exception if a scaling factor for wl, flux or both could not be found.
	  * <br>The scaleq value provides the scaling factors required to compute the absolute units values
	  * of the spectral values with respect to the SI system of units, given as a text string with two values:
	  * the first one corresponds to the wavelength (in m) and the second to flux (in W m-2).
	  */
	public synchronized double[] getScaleq(int indiceFila) throws Exception{
		if( indiceFila>(getRowCount()-1) )
			throw new IndexOutOfBoundsException("Row index out of table bounds.");
		int col=getNumColScaleq();
		if( col>=0 ){
			// The cell is split on single spaces, so "1e-10 1e-7" gives {1e-10, 1e-7}. Unparsable
			// tokens after the second become 0.0. An unparsable first or second token throws with
			// the offending text.
			String[] valores=getTD(indiceFila, col).split(" ");
			
			// Check values for exception
			double[] salida=new double[valores.length];
			for(int k=0;k<salida.length;k++){
				try{ salida[k]=Double.parseDouble(valores[k]); }
				catch( NumberFormatException nfe){
					if( k>1 )
						salida[k]=0.0;
					else if( k==0 )
						throw new Exception("Wavelength not calibrated in absolute unit (invalid scaleq value: "+valores[k]+")");
					else if( k==1 )
						throw new Exception("Flux not calibrated in absolute unit (invalid scaleq value: "+valores[k]+")");
				}
			}
			return addErrorScaleq(salida);
		}
		else{
			// 1.-Search columns for scaling factor				
			// Real data
			double[] salida=new double[2];
			// The SI columns hold the factor as the first space-separated token, so "1e-10 L"
			// gives 1e-10. Any failure here returns null instead of throwing.
			int colWl=getNumColByUcdUtype("Dataset.SpectralSI");
			int colFlux=getNumColByUcdUtype("Dataset.FluxSI");
			if( colWl>-1 && colFlux>-1 ){
				try{
					String aux=getTD(indiceFila, colWl);
					aux=(aux.split(" "))[0]; // get only the value
					salida[0]=Double.parseDouble(aux);
					aux=getTD(indiceFila, colFlux);
					aux=(aux.split(" "))[0]; // get only the value
					salida[1]=Double.parseDouble(aux);
				}
				catch(Exception e){ return null; }
			}
			else{
				// 2.-Calculate from units
				String[] units=getUnits(indiceFila);
				if( units!=null && units[0]!=null ){
					// Units match as whole tokens, case-insensitive. For example, "A" gives 1e-10,
					// so 5000 A scales to 5e-7 m. HZ is accepted with factor 1.0.
					if( units[0].equalsIgnoreCase("A") || units[0].equalsIgnoreCase("Angstrom") )
						salida[0]=1e-10;
					else if( units[0].equalsIgnoreCase("M") )
						salida[0]=1.0;
					else if( units[0].equalsIgnoreCase("CM") )
						salida[0]=1e-2;
					else if( units[0].equalsIgnoreCase("HZ") )
						salida[0]=1.0;
					else throw new Exception("Not supported units for Wavelength: "+units[0]);
				}
				else throw new Exception("No scaling factor or units found for Wavelength.");
				if( units!=null && units[1]!=null ){
					// getUnits splits the Units column on single spaces. The multi-word flux units
					// below can therefore only arrive through a PARAM or a separate flux-unit
					// column.
					if( units[1].equalsIgnoreCase("ERG/CM2/SEC/A") )
						salida[1]=1e+8;
					else if( units[1].equalsIgnoreCase("erg cm**(-2) s**(-1) angstrom**(-1)") )
						salida[1]=1e+8;
					else if( units[1].equalsIgnoreCase("JY") )
						salida[1]=1e-26;
					else if( units[1].equalsIgnoreCase("MJY") )
						salida[1]=1e-29;
					else if( units[1].equalsIgnoreCase("W/CM2/UM") )
						salida[1]=1e+10;
					else if( units[1].equalsIgnoreCase("W/M2/M") )
						salida[1]=1;
					else if( units[1].equalsIgnoreCase("W/M2") )
						salida[1]=1;
					else if( units[1].equalsIgnoreCase("10**(-16) erg/cm**2/s/angstrom") )
						salida[1]=1.0000000000000001e-07;
					else throw new Exception("Not supported units for Flux: "+units[1]);
				}
				else throw new Exception("No scaling factor or units found for Flux.");
			}
			return addErrorScaleq(salida);
		}
	}
	
	/**
	  * Returns the number of column of the scaleq.
	  *
	  * @return the number of column of the scaleq.
	  * @throws IOException
	  */
	public synchronized int getNumColScaleq() throws IOException{
		if( numColScaleq>=-1 )
			return numColScaleq;
		else{
			for(int i=0;i<getColCount();i++)
				if( getField(i)!=null && ((getField(i).getUcd()!=null && (getField(i).getUcd()).equalsIgnoreCase("VOX:Spectrum_scaleq")) || (getField(i).getId()!=null && (getField(i).getId()).equalsIgnoreCase("Scaleq")) || (getField(i).getName()!=null && (getField(i).getName()).equalsIgnoreCase("Scaleq"))) ){
					numColScaleq=i;
					return numColScaleq;
				}
		}
		numColScaleq=-1;
		return -1;
	}
	
	/**
	  * Returns the units for Wavelength and Flux at a certain row (array of Strings, with wavelength first (element 0)
	  * and flux second (element 1).
	  *
	  * @param indiceFila row number. Zero-based.
	  * @return the units for Wavelength and Flux at a certain row. Wavelength is stored at element "0" and Flux at 
	  * element "1" of the returned array; <code>null</code> if the units could not be found.<br>
	  * The units are given as a text string, the first one corresponding to the wavelength and the second to flux.
	  * Examples:
	  * <br>&nbsp;&nbsp;&nbsp;a) A erg/cm**2/s/A
	  * <br>&nbsp;&nbsp;&nbsp;b) micron erg/cm**2/s/A
	  * @throws IndexOutOfBoundsException if row is greater than the table row count.
	  * @throws IOException
	  */
	public synchronized String[] getUnits(int indiceFila) throws IndexOutOfBoundsException, IOException{
		if(indiceFila>(getRowCount()-1) )
			throw new IndexOutOfBoundsException("Row index out of table bounds.");
		String[] salida={"", ""};

		// Algorithm: 
		// 1.-Parameters: 1.-Wl units, 2.-Flux units
		SavotParam param; 			
		
		param=getParamByUcdUtype("Char.SpectralAxis.Unit");
		if( param!=null && param.getValue().trim().length()>0 )
			salida[0]=(param.getValue()).trim();

		param=getParamByUcdUtype("Char.FluxAxis.Unit");
		if( param!=null && param.getValue().trim().length()>0 )
			salida[1]=(param.getValue()).trim();

		// Both units must come from PARAMs to return here. Otherwise the PARAM values are dropped
		// and the column search decides.
		if( salida[0].length()>0 && salida[1].length()>0 )
			return addErrorUnits(salida);

		// 2.-Data
		// Wave + flux
		int col=getNumColUnits();
		// The Units cell is split on single spaces, so "A erg/cm**2/s/A" gives
		// {"A","erg/cm**2/s/A"}. Repeated spaces yield empty tokens.
		if( col>=0 )
			return addErrorUnits(getTD(indiceFila, col).split(" "));
		else{
			// Otherwise: search for the wavelength & flux unit columns
			int colWl=getNumColByUcdUtype("Char.SpectralAxis.Unit");
			int colFlux=getNumColByUcdUtype("Char.FluxAxis.Unit");
			if( colWl>-1 && colFlux>-1 ){
				salida[0]=getTD(indiceFila, colWl);
				salida[1]=getTD(indiceFila, colFlux);
				return addErrorUnits(salida);
			}
			else
				return null;
		}
	}

	/**
	  * Returns the number of column of the units.
	  *
	  * @return the number of column of the units.
	  * @throws IOException
	  */
	public synchronized int getNumColUnits() throws IOException{
		if( numColUnits>=-1 )
			return numColUnits;
		else{
			for(int i=0;i<getColCount();i++)
				if( getField(i)!=null && ((getField(i).getUcd()!=null && (getField(i).getUcd()).equalsIgnoreCase("VOX:Spectrum_units")) || (getField(i).getId()!=null && (getField(i).getId()).equalsIgnoreCase("Units")) || (getField(i).getName()!=null && (getField(i).getName()).equalsIgnoreCase("Units"))) ){
					numColUnits=i;
					return numColUnits;
				}
		}
		numColUnits=-1;
		return -1;
	}
	
	/**
	  * Returns the astronomical dimensionality of the units of Wavelength and Flux at a certain row, as an array of 
	  * 2 elements: <br>
	  * <ul>
	  * 	<li>First element: dimensionality of Wavelength</li> 
	  * 	<li>Second element: dimensionality of Flux</li> 
	  * </ul>
	  *
	  * @param indiceFila row number. Zero-based.
	  * @return the dimensionality of Wavelength and Flux at a certain row, as an array of 
	  * 2 elements: <br>
	  * <ul>
	  * 	<li>First element: dimensionality of Wavelength</li> 
	  * 	<li>Second element: dimensionality of Flux</li> 
	  * </ul>
	  * @throws IndexOutOfBoundsException if row is greater than the table row count.
	  * @throws Exception if a dimensionality for wl, flux or both could not be found.
	  * <br>The dimensionality uses one symbol per dimension; for example, the expression ML-1T-3 corresponds to 
	  * the dimensionality of flux.
	  */
	public synchronized String[] getDimeq(int indiceFila) throws Exception{
		if( indiceFila>(getRowCount()-1) )
			throw new IndexOutOfBoundsException("Row index out of table bounds.");
		
		int col=getNumColDimeq();
		if( col>=0 )
			return addErrorDimeq(getTD(indiceFila, col).split(" "));
		else{
			String[] salida={"", ""};
			// 1.-Search columns for the dimensionality				
			// Real data
			int colWl=getNumColByUcdUtype("Dataset.SpectralSI");
			int colFlux=getNumColByUcdUtype("Dataset.FluxSI");
			if( colWl>-1 && colFlux>-1 ){
				try{
					String aux=getTD(indiceFila, colWl);
					// The SI columns hold the dimensionality as the second token, so "1e-10 L"
					// gives "L". A cell with only one token returns null through the catch.
					salida[0]=(aux.split(" "))[1]; // dimensionality
					aux=getTD(indiceFila, colFlux);
					salida[1]=(aux.split(" "))[1]; // dimensionality 
				}
				catch(Exception e){ return null; }
			}
			else{
				// 2.-Calculate from units
				String[] units=getUnits(indiceFila);
				if( units!=null && units[0]!=null ){
					// Wavelength units map to L and HZ maps to T-1. Flux per unit wavelength maps
					// to ML-1T-3, per unit frequency (JY, MJY) to MT-2, and W/M2 to MT-3.
					if( units[0].equalsIgnoreCase("A") || units[0].equalsIgnoreCase("Angstrom") )
						salida[0]="L";
					else if( units[0].equalsIgnoreCase("M") )
						salida[0]="L";
					else if( units[0].equalsIgnoreCase("CM") )
						salida[0]="L";
					else if( units[0].equalsIgnoreCase("HZ") )
						salida[0]="T-1";
					else throw new Exception("Not supported units for Wavelength: "+units[0]);
				}
				else throw new Exception("No units found for Wavelength.");
				if( units!=null && units[1]!=null ){
					if( units[1].equalsIgnoreCase("ERG/CM2/SEC/A") )
						salida[1]="ML-1T-3";
					else if( units[1].equalsIgnoreCase("erg cm**(-2) s**(-1) angstrom**(-1)") )
						salida[1]="ML-1T-3";
					else if( units[1].equalsIgnoreCase("JY") )
						salida[1]="MT-2";
					else if( units[1].equalsIgnoreCase("MJY") )
						salida[1]="MT-2";
					else if( units[1].equalsIgnoreCase("W/CM2/UM") )
						salida[1]="ML-1T-3";
					else if( units[1].equalsIgnoreCase("W/M2/M") )
						salida[1]="ML-1T-3";
					else if( units[1].equalsIgnoreCase("W/M2") )
						salida[1]="MT-3";
					else if( units[1].equalsIgnoreCase("10**(-16) erg/cm**2/s/angstrom") )
						salida[1]="ML-1T-3";
					else throw new Exception("Not supported units for Flux: "+units[1]);
				}
				else throw new Exception("No units found for Flux.");
			}
			return addErrorDimeq(salida);
		}
	}
	
	/**
	  * Returns the number of column of the spectrum dimensionalities.
	  *
	  * @return the number of column of the spectrum dimensionalities.
	  * @throws IOException
	  */
	public synchronized int getNumColDimeq() throws IOException{
		if( numColDimeq>=0 )
			return numColDimeq;
		else{
			for(int i=0;i<getColCount();i++)
				if( getField(i)!=null && ((getField(i).getUcd()!=null && (getField(i).getUcd()).equalsIgnoreCase("VOX:Spectrum_dimeq")) || (getField(i).getId()!=null && (getField(i).getId()).equalsIgnoreCase("Dimeq")) || (getField(i).getName()!=null && (getField(i).getName()).equalsIgnoreCase("Dimeq"))) ){
					numColDimeq=i;
					return numColDimeq;
				}
		}
		numColDimeq=-1;
		return -1;
	}
	
	/**
	  * Returns the instrument at a certain row.
	  *
	  * @param indiceFila row number. Zero-based.
	  * @return the instrument at a certain row; <code>null</code> if no instrument column is available.
	  * @throws IndexOutOfBoundsException if row is greater than the table row count.
	  * @throws Exception
	  */
	public synchronized String getInstrument(int indiceFila) throws Exception{
		if( indiceFila>(getRowCount()-1) )
			throw new IndexOutOfBoundsException("Row index out of table bounds.");
		
		SavotParam param;
		param=getParamByUcdUtype("DataID.Instrument");
		// A non-blank PARAM applies to every row and is returned untrimmed. Otherwise the row's
		// own cell is used.
		if( param!=null && param.getValue()!=null && (param.getValue()).trim().length()>0 ){
			return param.getValue();
		}
		else{
			int col=getNumColInstrument();
			if( col>=0 ){
				String salida=getTD(indiceFila, col);
				return salida;
			}
			else
				return null;
		}
	}

	/**
	  * Returns the number of column of the instrument.
	  *
	  * @return the number of column of the instrument.
	  * @throws IOException
	  */
	public synchronized int getNumColInstrument() throws IOException{
		if( numColInstrument>=-1 )
			return numColInstrument;
		else{
			// Uses substring matching through getNumColByUcdUtype. A result of -1 is cached as
			// well.
			numColInstrument=getNumColByUcdUtype("DataID.Instrument");
			return numColInstrument;
		}
	}

	/**
	  * Returns the spectrum's title at a certain row.
	  *
	  * @param indiceFila row number. Zero-based.
	  * @return the spectrum's title at a certain row.
	  * @throws IndexOutOfBoundsException if row is greater than the table row count.
	  * @throws IOException
	  */
	public synchronized String getTitle(int indiceFila) throws IndexOutOfBoundsException, IOException{
		if(indiceFila>(getRowCount()-1) )
			throw new IndexOutOfBoundsException("Row index out of table bounds.");
		int col=getNumColTitle();
		if( col>=0 )
			return getTD(indiceFila, col);
		else
			return null;
	}
	
	/**
	  * Returns the number of column of the title.
	  *
	  * @return the number of column of the title.
	  * @throws IOException
	  */
	public synchronized int getNumColTitle() throws IOException{
		if( numColTitle>=-1 )
			return numColTitle;
		else{
			// The test indexOf(...) > 0 requires text before IMAGE_TITLE in the UCD, as in the
			// prefixed form VOX:Image_Title. A UTYPE containing dataid.title also matches.
			for(int i=0;i<getColCount();i++)
				if( getField(i)!=null && ((getField(i).getUcd()!=null && (getField(i).getUcd()).toUpperCase().indexOf("IMAGE_TITLE")>0) || (getField(i).getUtype()!=null && (getField(i).getUtype().toLowerCase()).indexOf("dataid.title")>=0)) ){
					numColTitle=i;
					return numColTitle;
				}
		}
		numColTitle=-1;
		return -1;
	}
	
	/**
	  * Returns the table's data as an array of String[row][column].
	  *
	  * @return the table's data as an array of String[row][column].
	  * @throws IOException
	  */
	public synchronized String[][] getTableData() throws IOException{
		// With zero rows the outer loop never runs, so salida[0] is never read.
		String[][] salida=new String[getRowCount()][getColCount()];
		for(int i=0;i<salida.length;i++)
			for(int j=0;j<salida[0].length;j++)
				salida[i][j]=getTD(i, j);
		return salida;
	}

	/**
	  * Returns an array with the numbers of the columns that will be used on GUI, according 
	  * to a set of UCD's and UTYPE's specified previously in this class.
	  *
	  * @return an array with the numbers of the columns that will be used on GUI.
	  * @throws IOException
	  */
	public synchronized int[] getNumColsForWeb() throws IOException{
		Vector aux=new Vector();
		// The result follows ucdsUtypesWeb order, not column order. Each entry adds at most its
		// first matching column, and a column matched by several entries is listed once.
		for(int i=0;i<ucdsUtypesWeb.length;i++){
		
			// Search column with field's UCD or colum's UTYPE equals to ucdsUtypesWeb[i]
			for(int col=0;col<getColCount();col++){
				String fieldUcd=(getField(col)).getUcd(); 
				String fieldUtype=(getField(col)).getUtype();

				// UCDs are compared whole and case-insensitive. UTYPEs first drop everything up to
				// the first colon, so "spec:Char.SpectralAxis.Coverage.Bounds.Start" is compared
				// as "Char.SpectralAxis.Coverage.Bounds.Start".
				if( fieldUcd.trim().equalsIgnoreCase(ucdsUtypesWeb[i][0]) || fieldUtype.trim().substring(fieldUtype.indexOf(":")+1).equalsIgnoreCase(ucdsUtypesWeb[i][0]) ){

					// Search existing column number in 'aux'
					boolean existe=false;
					for(int k=0;k<aux.size();k++){
						int valor=((Integer)aux.elementAt(k)).intValue();
						if( col==valor ){
							existe=true;
							break;
						}
					} // end for k

					if( !existe )
						aux.add( new Integer(col) );
					break;
				}
			} // end for col
		} // end for i
	
		int salida[]=new int[aux.size()];
		for(int i=0;i<salida.length;i++)
			salida[i]=(((Integer)aux.elementAt(i)).intValue());
		return salida;	
	}
	
	/**
	  * Returns an array with the parameters that will be used on GUI, according 
	  * to a set of UCD's and UTYPE's specified previously in this class.
	  *
	  * @return an array with the parameters that will be used on GUI.
	  * @throws IOException
	  */
	public synchronized SavotParam[] getParamsForWeb() throws IOException{
		Vector aux=new Vector();
		ParamSet paramSet=AnalizadorVOTable.getAllParams(getVOTable());
		// PARAMs come from the whole VOTable through getAllParams. Each is added at most once, in
		// the order returned.
		for(int p=0;p<paramSet.getItemCount();p++){
				SavotParam param=paramSet.getItemAt(p);
				for(int i=0;i<ucdsUtypesWeb.length;i++){
					String paramUcd=param.getUcd();
					String paramUtype=param.getUtype();
					if( paramUcd.trim().equalsIgnoreCase(ucdsUtypesWeb[i][0]) || paramUtype.trim().substring(paramUtype.indexOf(":")+1).equalsIgnoreCase(ucdsUtypesWeb[i][0]) ){
						aux.add(param);
						break;
					}
				}
		} // end for param		
		SavotParam[] salida=(SavotParam[])aux.toArray(new	SavotParam[0]);
		return salida;	
	}

	/**
	  * Returns '<code>true</code>' if the given ucd or utype value (without prefix, thus independent of the flavor) is one of
	  * the values used for the web interface (see {@link #ucdsUtypesWeb ucdsUtypesWeb}).
	  *
	  * @param ucdUtype UCD or UTYPE value.
	  * @return <code>true</code> if the UCD or UTYPE value is one of the values used for the web interface.
	  */
	public synchronized static boolean isForWeb(String ucdUtype){
		// An exact match is tried before the prefix-stripped form. A value without a colon gives
		// indexOf -1, so substring(0) compares the whole trimmed string.
		for(int i=0;i<ucdsUtypesWeb.length;i++)
			if( ucdUtype.trim().equalsIgnoreCase(ucdsUtypesWeb[i][0]) )
				return true;
		for(int i=0;i<ucdsUtypesWeb.length;i++)
			if( (ucdUtype.trim().substring(ucdUtype.indexOf(":")+1)).equalsIgnoreCase(ucdsUtypesWeb[i][0]) )
				return true;
		return false;
	}
	
	/**
	  * Returns the column WEB title for a certain UCD or UTYPE value without prefix (thus, independent of version). 
	  * For example, the WEB title for UCD '<code>char.spectralaxis.coverage.location.value</code>' 
	  * (as well as that for UTYPE '<code>spec:Char.SpectralAxis.Coverage.Location.Value</code>') is "Wave midpoint". 
	  * For a full list of titles, see property {@link #ucdsUtypesWeb ucdsUtypesWeb}.
	  *
	  * @param ucdUtype UCD or UTYPE value.
	  * @return the column WEB title for a certain UCD or UTYPE value without prefix; an empty string if the UCD or UTYPE value
	  * is not one of the values used for the web interface.
	  */
	public synchronized static String getColWebTitle(String ucdUtype){
		// The first table entry wins. Several entries share one title and some map to "", which is
		// also returned for an unknown value, so "" does not tell the two cases apart.
		for(int i=0;i<ucdsUtypesWeb.length;i++)
			if( ucdUtype.trim().equalsIgnoreCase(ucdsUtypesWeb[i][0]) )
				return ucdsUtypesWeb[i][1];
		for(int i=0;i<ucdsUtypesWeb.length;i++)
			if( (ucdUtype.trim().substring(ucdUtype.indexOf(":")+1)).equalsIgnoreCase(ucdsUtypesWeb[i][0]) )
				return ucdsUtypesWeb[i][1];
		return "";
	}
	
	/**
	  * Returns the number of the first column whose UCD or UTYPE contains (case independent) the given value.
	  *
	  * @param utype UCD or UTYPE value, without prefix.
	  * @return the number of the column which has 'utype' as UCD or UTYPE; -1 if no column was found.
	  * @throws IOException
	  */
	public synchronized int getNumColByUcdUtype(String utype) throws IOException{
		// Matching is by case-insensitive substring, with the UTYPE tested before the UCD in each
		// column, and the first column wins. "Dataset.SpectralAxis" thus also matches
		// "spec:Dataset.SpectralAxis" and any longer UTYPE that contains it.
		for(int i=0;i<getColCount();i++){			
			if( getField(i).getUtype()!=null && getField(i).getUtype().toUpperCase().indexOf( utype.toUpperCase() )>=0 )
				return i;
			else if( getField(i).getUcd()!=null && getField(i).getUcd().toUpperCase().indexOf( utype.toUpperCase() )>=0 )
				return i;
		} // end for
		return -1;	
	}

	/**
	  * Returns the first parameter whose UCD or UTYPE contents contains (case independent) the
	  * 'ucdUtype' string.
	  *
	  * @param ucdUtype UCD or UTYPE string.
	  * @return the first parameter whose UCD or UTYPE contents contains (case independent) the
	  * 'ucdUtype' string; <code>null</code> in case of exception while parsing VOTable or no param was found.
	  */
	public synchronized SavotParam getParamByUcdUtype(String ucdUtype){
		// Any exception while collecting PARAMs is swallowed and reported as null, the same as no
		// match.
		try{				
			ParamSet paramSet=AnalizadorVOTable.getAllParams(getVOTable());
			for(int i=0;i<paramSet.getItemCount();i++){
				SavotParam param=paramSet.getItemAt(i);
				if( param.getUtype()!=null && param.getUtype().toUpperCase().indexOf(ucdUtype.toUpperCase())>=0 )
					return param;
				else if( param.getUcd()!=null && param.getUcd().toUpperCase().indexOf(ucdUtype.toUpperCase())>=0 )
					return param;
			} // end for
		}
		catch(Exception e){ }
		return null;
	}

	/**
	  * Adds the error column name as a third axis if the query URL corresponds to one of the 
	  * following providers (which use errors on axis):
	  * <ul>
	  * <li>http://basebe.obspm.fr/cgi-bin/ssapBE_1.0.pl "ERROR"</li>
	  * <li>http://sdc.laeff.inta.es/ines/jsp/ssap.jsp "SIGMA"</li>
	  * <li>http://obelix.lambrate.inaf.it/vodb/SSA?CAT=VVDS_F02_DEEP "ERR"</li>
	  * <li>http://archive.eso.org/bin/fos_ssap.pl "error"</li>
	  * <li>http://archive.stsci.edu/ssap/search.php?id=HST "SIGMA"</li>
	  * <li>http://archive.stsci.edu/ssap/search.php?id=HUT "SIGMA"</li>
	  * <li>http://archive.stsci.edu/ssap/search2.php?id=FUSE "SIGMA"</li>
	  * </ul>
	  *
	  * @param axes array with the two axes (wl and flux)
	  * @return a new array <code>{wl, flux, errorColumn}</code> if the provider uses errors on axes;
	  * otherwise the given array.
	  */
	public synchronized String[] addErrorAxes(String[] axes){
		// The third element is the error column name from colsError, not a unit.
		if( axes==null ) return axes;
		else if( getErrorColumn()==null )
			return axes;
		else
			return new String[]{axes[0], axes[1], getErrorColumn()};
	}
	
	/**
	  * Returns the column containing the error on axis data, according to the queried URL (see info about field <code>queryURL</code>).
	  *
	  * @return the name of the column in the table with the error on axis data; <code>null</code> if errors are not provided by 
	  * this service provider (http://basebe.obspm.fr/cgi-bin/ssapBE_1.0.pl "ERROR"<br>
	  * http://sdc.laeff.inta.es/ines/jsp/ssap.jsp "SIGMA"<br>
	  * http://obelix.lambrate.inaf.it/vodb/SSA?CAT=VVDS_F02_DEEP "ERR"<br>
	  * http://archive.eso.org/bin/fos_ssap.pl "error"<br>
	  * http://archive.stsci.edu/ssap/search.php?id=HST "SIGMA"<br>
	  * http://archive.stsci.edu/ssap/search.php?id=HUT "SIGMA"<br>
	  * http://archive.stsci.edu/ssap/search2.php?id=FUSE "SIGMA")<br>
	  */
	public synchronized String getErrorColumn(){
		// This is a prefix match on the full query URL, so extra query parameters after a listed
		// prefix still match. The first listed prefix wins.
		for(int i=0;i<colsError.length;i++)
			if( queryURL!=null && queryURL.toString().startsWith(colsError[i][0]) )
				return colsError[i][1];
		return null;
	}

	/**
	  * Adds a scale factor for the error axis if the query URL corresponds to one of the 
	  * following providers:
	  * <ul>
	  * <li>http://basebe.obspm.fr/cgi-bin/ssapBE_1.0.pl "ERROR"</li>
	  * <li>http://sdc.laeff.inta.es/ines/jsp/ssap.jsp "SIGMA"</li>
	  * <li>http://obelix.lambrate.inaf.it/vodb/SSA?CAT=VVDS_F02_DEEP "ERR"</li>
	  * <li>http://archive.eso.org/bin/fos_ssap.pl "error"</li>
	  * <li>http://archive.stsci.edu/ssap/search.php?id=HST "SIGMA"</li>
	  * <li>http://archive.stsci.edu/ssap/search.php?id=HUT "SIGMA"</li>
	  * <li>http://archive.stsci.edu/ssap/search2.php?id=FUSE "SIGMA"</li>
	  * </ul>
	  *
	  * @param scaleq array with the two scale factors (wl and flux)
	  * @return a new array <code>{wl, flux, flux}</code> (value of flux repeated) if error axes are used;
	  * otherwise the given array.
	  */
	public synchronized double[] addErrorScaleq(double[] scaleq){
		// The error axis takes the flux factor, so {1e-10, 1e-7} becomes {1e-10, 1e-7, 1e-7}.
		if( scaleq==null ) return scaleq;
		else if( getErrorColumn()==null )
			return scaleq;
		else
			return new double[]{scaleq[0], scaleq[1], scaleq[1]};
	}
	
	/**
	  * Adds a dimensionality for the error axis if the query URL corresponds to one of the 
	  * following providers:
	  * <ul>
	  * <li>http://basebe.obspm.fr/cgi-bin/ssapBE_1.0.pl "ERROR"</li>
	  * <li>http://sdc.laeff.inta.es/ines/jsp/ssap.jsp "SIGMA"</li>
	  * <li>http://obelix.lambrate.inaf.it/vodb/SSA?CAT=VVDS_F02_DEEP "ERR"</li>
	  * <li>http://archive.eso.org/bin/fos_ssap.pl "error"</li>
	  * <li>http://archive.stsci.edu/ssap/search.php?id=HST "SIGMA"</li>
	  * <li>http://archive.stsci.edu/ssap/search.php?id=HUT "SIGMA"</li>
	  * <li>http://archive.stsci.edu/ssap/search2.php?id=FUSE "SIGMA"</li>
	  * </ul>
	  *
	  * @param dimensions array with the two dimensions (wl and flux)
	  * @return a new array <code>{wl, flux, flux}</code> (value of flux twice) if error axes are used;
	  * otherwise the given array.
	  */
	public synchronized String[] addErrorDimeq(String[] dimensions){
		// The error axis takes the flux dimensionality, so {"L","ML-1T-3"} becomes
		// {"L","ML-1T-3","ML-1T-3"}.
		if( dimensions==null ) return dimensions;
		else if( getErrorColumn()==null )
			return dimensions;
		else
			return new String[]{dimensions[0], dimensions[1], dimensions[1]};
	}
	
	/**
	  * Adds units for the error axis if the query URL corresponds to one of the 
	  * following providers:
	  * <ul>
	  * <li>http://basebe.obspm.fr/cgi-bin/ssapBE_1.0.pl "ERROR"</li>
	  * <li>http://sdc.laeff.inta.es/ines/jsp/ssap.jsp "SIGMA"</li>
	  * <li>http://obelix.lambrate.inaf.it/vodb/SSA?CAT=VVDS_F02_DEEP "ERR"</li>
	  * <li>http://archive.eso.org/bin/fos_ssap.pl "error"</li>
	  * <li>http://archive.stsci.edu/ssap/search.php?id=HST "SIGMA"</li>
	  * <li>http://archive.stsci.edu/ssap/search.php?id=HUT "SIGMA"</li>
	  * <li>http://archive.stsci.edu/ssap/search2.php?id=FUSE "SIGMA"</li>
	  * </ul>
	  *
	  * @param units array with the two axes measure units (wl and flux)
	  * @return a new array <code>{wl, flux, flux}</code> (value of flux twice) if error axes are used;
	  * otherwise the given array.
	  */
	public synchronized String[] addErrorUnits(String[] units){
		// The error axis takes the flux unit as its unit.
		if( units==null ) return units;
		else if( getErrorColumn()==null ) 
			return units;
		else
			return new String[]{units[0], units[1], units[1]};
	}

	/**
	  * Returns an array with all SSAP parameters for every row in the table, following the 
	  * constants order defined in {@link ParametrosSsap ParametrosSsap}. This data is extracted 
	  * from several <code>PARAM</code> and <code>FIELD/TD</code> UCDs/UTYPEs.
	  *
	  * @return an array with all SSAP parameters for every row in the table.
	  */
	public synchronized ParametrosSsap[] getParametrosSsap(){
		return parSsap;
	}
	
	/**
	  * Returns an array with all SSAP parameters for every selected row in the table, following the 
	  * constants order defined in {@link ParametrosSsap ParametrosSsap}. This data is extracted 
	  * from several <code>PARAM</code> and <code>FIELD/TD</code> UCDs/UTYPEs.
	  *
	  * @param filas array with the numbers of the selected rows
	  * @return an array with all SSAP parameters for every selected row in the table.
	  */
	public synchronized ParametrosSsap[] getParametrosSsap(int[] filas){
		Vector salida=new Vector();
		for(int i=0;i<filas.length;i++){
			// Indices at or past the row count are skipped. The order and any duplicates of filas
			// are kept.
			if( filas[i]<parSsap.length )
				salida.add( parSsap[filas[i]] );		
		}
		return (ParametrosSsap[])salida.toArray(new ParametrosSsap[0]);
	}

	/**
	  * Returns the wavelength range at a certain row. If the range is not available, 
	  * or could not be parsed, the field values of the {@link WaveRange WaveRange}
	  * object returned will be <code>null</code>.
	  *
	  * @param indiceFila row number. Zero-based.
	  * @return the wavelength range at a certain row, in SI units.
	  * @throws IndexOutOfBoundsException if row is greater than the table row count.
	  * @throws IOException
	  */
	public synchronized WaveRange getWlRange(int indiceFila) throws IndexOutOfBoundsException, IOException{
		if(indiceFila>(getRowCount()-1) )
			throw new IndexOutOfBoundsException("Row index out of table bounds.");

		String wlStartAux="", wlStartUnit="", wlStopAux="", wlStopUnit="", wlExtentAux="", wlExtentUnit="", wlMidpointAux="", wlMidpointUnit="";
		
		// Search for waveStart & waveStop values
		// -> field (prioritary, for real data)
		int col=getNumColByType("Wave start");
		if( col>=0 ){
			wlStartAux=getTD(indiceFila, col);
			wlStartUnit=(getField(col)).getUnit();
		}else{
			SavotParam param;
			// -> PARAM
			if( (param=getParamByType("Wave start"))!=null ){
				wlStartAux=param.getValue();
				wlStartUnit=param.getUnit();
			}
		}
		col=getNumColByType("Wave stop");
		if( col>=0 ){
			wlStopAux=getTD(indiceFila, col);
			wlStopUnit=(getField(col)).getUnit();
		}else{
			SavotParam param;
			// -> PARAM
			if( (param=getParamByType("Wave stop"))!=null ){
				wlStopAux=param.getValue();
				wlStopUnit=param.getUnit();
			}
		}
		col=getNumColByType("Wave midpoint");
		if( col>=0 ){
			wlMidpointAux=getTD(indiceFila, col);
			wlMidpointUnit=(getField(col)).getUnit();
		}else{
			SavotParam param;
			// -> PARAM
			if( (param=getParamByType("Wave midpoint"))!=null ){
				wlMidpointAux=param.getValue();
				wlMidpointUnit=param.getUnit();
			}
		}
		col=getNumColByType("Wave extent");
		if( col>=0 ){
			wlExtentAux=getTD(indiceFila, col);
			wlExtentUnit=(getField(col)).getUnit();
		}else{
			SavotParam param;
			// -> PARAM
			if( (param=getParamByType("Wave extent"))!=null ){
				wlExtentAux=param.getValue();
				wlExtentUnit=param.getUnit();
			}
		}
		
		// Convert to SI units (and add to result)
		WaveRange salida=new WaveRange();
		Double wlStart=null, wlStop=null, wlExtent=null, wlMidpoint=null;
		// A value is converted only when its unit is non-blank. Parse failures and unrecognised
		// units leave that bound null in the returned WaveRange. For example, "5000" in "Angstrom"
		// gives 5.0e-7.
		if( wlStartAux.trim().length()>0 && wlStartUnit.trim().length()>0 ){
			try{
				wlStart=wl2SI(Double.parseDouble(wlStartAux), wlStartUnit);
				if( wlStart!=null )
					salida.setStart(wlStart);
			}catch(NumberFormatException nfe){ nfe.printStackTrace(); }
		}
		if( wlStopAux.trim().length()>0 && wlStopUnit.trim().length()>0 ){
			try{	
				wlStop=wl2SI(Double.parseDouble(wlStopAux), wlStopUnit);
				if( wlStop!=null )
					salida.setStop(wlStop);
			}catch(NumberFormatException nfe){ nfe.printStackTrace(); }
		}
		if( wlExtentAux.trim().length()>0 && wlExtentUnit.trim().length()>0 ){
			try{	
				wlExtent=wl2SI(Double.parseDouble(wlExtentAux), wlExtentUnit);
				if( wlExtent!=null )
					salida.setExtent(wlExtent);
			}catch(NumberFormatException nfe){ nfe.printStackTrace(); }
		}
		if( wlMidpointAux.trim().length()>0 && wlMidpointUnit.trim().length()>0 ){
			try{	
				wlMidpoint=wl2SI(Double.parseDouble(wlMidpointAux), wlMidpointUnit);
				if( wlMidpoint!=null )
					salida.setMidpoint(wlMidpoint);
				}catch(NumberFormatException nfe){ nfe.printStackTrace(); }
		}
		
		return salida;
	}	

	/**
	  * Returns the SNR at a certain row. If the SNR is not available, 
	  * or could not been properly parsed, <code>null</code> is returned.
	  *
	  * @param indiceFila row number. Zero-based.
	  * @return the SNR at a certain row. If the SNR is not available, 
	  * or could not been properly parsed, <code>null</code> is returned.
	  * @throws IndexOutOfBoundsException if row is greater than the table row count.
	  * @throws IOException
	  */
	public synchronized Double getSnr(int indiceFila) throws IndexOutOfBoundsException, IOException{
		if(indiceFila>(getRowCount()-1) )
			throw new IndexOutOfBoundsException("Row index out of table bounds.");

		String snrAux="";
		
		// Search for SNR values
		// -> field (prioritary, for real data)
		int col=getNumColByType("SNR");
		if( col>=0 ){
			snrAux=getTD(indiceFila, col);
		}else{
			SavotParam param;
			// -> PARAM
			if( (param=getParamByType("SNR"))!=null ){
				snrAux=param.getValue();
			}
		}
		
		// Convert to Double
		Double snr=null;
		// SNR is taken as a plain number, so no unit is required.
		if( snrAux!=null && snrAux.trim().length()>0 ){
			try{ snr=new Double(snrAux); }
			catch(NumberFormatException nfe){ nfe.printStackTrace(); }
		}		
		return snr;
	}
	
	/**
	  * Returns the resolution at a certain row. If the resolution is not available, 
	  * or could not been properly parsed, <code>null</code> is returned.
	  *
	  * @param indiceFila row number. Zero-based.
	  * @return the resolution at a certain row. If the resolution is not available, 
	  * or could not been properly parsed, <code>null</code> is returned.
	  * @throws IndexOutOfBoundsException if row is greater than the table row count.
	  * @throws IOException
	  */
	public synchronized Double getResolution(int indiceFila) throws IndexOutOfBoundsException, IOException{
		if(indiceFila>(getRowCount()-1) )
			throw new IndexOutOfBoundsException("Row index out of table bounds.");

		String aux="";
		String unit="";
		
		// Search for values
		int col=getNumColByType("Resolution");
		if( col>=0 ){
			aux=getTD(indiceFila, col);
			unit=(getField(col)).getUnit();			
		}else{
			SavotParam param;
			// -> PARAM
			if( (param=getParamByType("Resolution"))!=null ){
				aux=param.getValue();
				unit=param.getUnit();
			}
		}
		
		// Convert to Double
		Double salida=null;
		// Resolution is converted with wl2SI, so it needs a wavelength unit. For example, 2 nm
		// becomes 2e-9, and an unknown unit gives null.
		if( aux!=null && aux.trim().length()>0 && unit.trim().length()>0 ){
			try{ salida=wl2SI(Double.parseDouble(aux), unit); }
			catch(NumberFormatException nfe){ nfe.printStackTrace(); }
		}		
		return salida;
	}	

	/**
	  * Returns the resolving power at a certain row. If the resolving power is not available, 
	  * or could not been properly parsed, <code>null</code> is returned.
	  *
	  * @param indiceFila row number. Zero-based.
	  * @return the resolving power at a certain row. If not available, 
	  * or could not been properly parsed, <code>null</code> is returned.
	  * @throws IndexOutOfBoundsException if row is greater than the table row count.
	  * @throws IOException
	  */
	public synchronized Double getRespower(int indiceFila) throws IndexOutOfBoundsException, IOException{
		if(indiceFila>(getRowCount()-1) )
			throw new IndexOutOfBoundsException("Row index out of table bounds.");

		String aux="";
		String unit="";
		
		// Search for resolving power values
		int col=getNumColByType("Resolving Power");
		if( col>=0 ){
			aux=getTD(indiceFila, col);
			unit=(getField(col)).getUnit();
		}else{
			SavotParam param;
			// -> PARAM
			if( (param=getParamByType("Resolving Power"))!=null ){
				aux=param.getValue();
				unit=param.getUnit();
			}
		}
		
		// Convert to Double
		Double salida=null;
		// Resolving power is parsed as a plain number, without unit conversion.
		if( aux!=null && aux.trim().length()>0 ){
			try{ salida=new Double(aux); }
			catch(NumberFormatException nfe){ nfe.printStackTrace(); }
		}		
		return salida;
	}	

	/**
	  * Returns the rows that match the given filtering criteria. A row matches if it satisfies 
	  * every given (non-<code>null</code>) criterion:
	  * <ul>
   	  * 	<li><code>wlRange</code> and the wavelength range in the row intersect</li>
   	  * 	<li>the SNR in the row is contained in <code>snrRange</code></li>
   	  * 	<li>the resolution in the row is contained in <code>resolRange</code></li>
   	  * 	<li>the resolving power in the row is contained in <code>respowRange</code></li>
	  * </ul>
	  * A row lacking the value for a given criterion does not match.
	  *
	  * @param wlRange wavelength range.
	  * @param snrRange SNR range.
	  * @param resolRange resolution range.
	  * @param respowRange resolving power range.
	  * @return an array with the rows that match the given filtering criteria.
	  */
	public synchronized int[] getFilasFiltradas(WaveRange wlRange,DoubleRange snrRange,DoubleRange resolRange,DoubleRange respowRange) throws IndexOutOfBoundsException, IOException{
		Vector aux=new Vector();
		// A null criterion is ignored, and a row lacking a value for a given criterion is dropped.
		// getWlRange never returns null, so the wavelength test fails only when the ranges do not
		// intersect. Rows come out in ascending order.
		for(int i=0;i<getRowCount();i++){
			WaveRange wl=getWlRange(i);
			Double snr=getSnr(i);
			Double resol=getResolution(i);
			Double respow=getRespower(i);
			
			// Matches only if every non-null criterion is met
			boolean add=true;
			if( add && wlRange!=null)
				add=(wl!=null? wl.intersects(wlRange) : false );

			if( add && snrRange!=null)
				add=(snr!=null? snrRange.contains(snr) : false );

			if( add && resolRange!=null)
				add=(resol!=null? resolRange.contains(resol) : false );

			if( add && respowRange!=null)
				add=(respow!=null? respowRange.contains(respow) : false );

			if( add )
				aux.add( new Integer(i) );
		}

		int salida[]=new int[aux.size()];
		for(int i=0;i<salida.length;i++)
			salida[i]=(((Integer)aux.elementAt(i)).intValue());
		return salida;
	}

	/**
	  * Converts the given wavelength value to SI units.
	  * 
	  * @param wl wavelength value
	  * @param unit unit of the given wavelength value
	  * @return the value of 'wl' in SI units; <code>null</code> if the unit is not recognized.
	  */
	public synchronized static Double wl2SI(double wl,String unit){
		// "m", "nm" and "cm" are case-sensitive, while Angstrom and A are not, so "M" is rejected
		// here although getScaleq accepts it. For example, 500 nm gives 5e-7 m.
		if( unit.trim().equals("m") )
			return new Double(wl);
		else if( unit.trim().equals("nm") )
			return new Double(wl*1e-9);
		else if( unit.trim().equals("cm") )
			return new Double(wl*1e-2);
		else if( unit.trim().equalsIgnoreCase("Angstrom") || unit.trim().equalsIgnoreCase("A") )
			return new Double(wl*1e-10);
		else
			System.out.println("ResultadoSsap: Not recognized units for wavelength: "+unit);
		return null;
	}
	
	/**
	  * Returns the number of column of the column representing the given <code>type</code>. 
	  * This type (which does not coincides with UCD1s/UTYPEs necessarily) represents general 
	  * (unique) field definitions such as "Wave start", "Wave stop", <i>etc.</i> This types corresponds to the UCD1s/UTYPEs
	  * as specified on {@link #ucdsUtypesWeb ucdsUtypesWeb}.
	  *
	  * @param generalType general(unique) type
	  * @return the number of column of the column with contents UCD1/UTYPE specifying 'generalType';
	  *  -1 if no UCD1/UTYPE was found.
	  * @throws IOException
	  */
	public synchronized int getNumColByType(String generalType) throws IOException{
		// Entries are tried in ucdsUtypesWeb order, so an earlier entry wins over a column that
		// only appears earlier in the table. Matching is by substring: for "Expo", time.expo also
		// matches a time.expo.start or time.expo.end column once the earlier Expo entries found
		// nothing.
		for(int t=0;t<ucdsUtypesWeb.length;t++)
			if( ucdsUtypesWeb[t][1].equalsIgnoreCase(generalType) ){
				for(int i=0;i<getColCount();i++)
					if( getField(i)!=null ){
						if( getField(i).getUtype()!=null && getField(i).getUtype().toUpperCase().indexOf( ucdsUtypesWeb[t][0].toUpperCase() )>=0 )
							return i;
						else if( getField(i).getUcd()!=null && getField(i).getUcd().toUpperCase().indexOf( ucdsUtypesWeb[t][0].toUpperCase() )>=0 )
							return i;	
					} // end for
			}
		return -1;	
	}

	/**
	  * Returns the first parameter whose UCD or UTYPE corresponds the given <code>type</code>.
	  * This type (which does not coincides with UCD1s/UTYPEs necessarily)
	  * represents general (unique) field definitions such as "Wave start", "Wave stop", 
	  * <i>etc.</i> This types corresponds to the UCD1s/UTYPEs as specified on
	  * {@link #ucdsUtypesWeb ucdsUtypesWeb}.
	  *
	  * @param generalType general(unique) type
	  * @return the first parameter whose contents UCD1/UTYPE corresponds to the given <code>type</code>;
	  * 		<code>null</code> in case of exception while parsing VOTable or no param was found.<br>
	  */
	public synchronized SavotParam getParamByType(String generalType) throws IOException{
		// An exception while reading PARAMs for one entry is printed, and the next entry with the
		// same title is then tried.
		for(int t=0;t<ucdsUtypesWeb.length;t++)
			if( ucdsUtypesWeb[t][1].equalsIgnoreCase(generalType) )
				try{				
					ParamSet paramSet=AnalizadorVOTable.getAllParams(getVOTable());
					for(int i=0;i<paramSet.getItemCount();i++){
						SavotParam param=paramSet.getItemAt(i);
						if( param!=null ){
							if( param.getUtype()!=null && param.getUtype().toUpperCase().indexOf(ucdsUtypesWeb[t][0].toUpperCase())>=0 )
								return param;
							else if( param.getUcd()!=null && param.getUcd().toUpperCase().indexOf(ucdsUtypesWeb[t][0].toUpperCase())>=0 )
								return param;
						}
					} // end for
				}
				catch(Exception e){ e.printStackTrace(); }
		return null;
	}

	/**
	 * Demo. Runs one live query, keeps rows whose wavelength range meets 2e-7..1 m and whose SNR
	 * lies in 6..10, and prints every row with its match flag.
	 */
	public static void main(String[] args) throws IOException{
		String url="http://archive.stsci.edu/ssap/search2.php?id=IUE&POS=239.16676292,-22.02778139&SIZE=0.1)";
		ResultadoSsap res=new ResultadoSsap(new URL( url ));

		WaveRange wl=new WaveRange();
		wl.setStart( new Double(2.0e-7) );
		wl.setStop( new Double(1.0) );
		DoubleRange snrRange=new DoubleRange();
		snrRange.setStart(new Double(6.0));
		snrRange.setStop(new Double(10.0));
		int[] filas=res.getFilasFiltradas(wl, snrRange, null, null);

		
		for(int i=0;i<res.getRowCount();i++){
			WaveRange rango=res.getWlRange(i);
			Double snr=res.getSnr(i);
			boolean cumple=false;
			for(int j=0;j<filas.length;j++)
				if( filas[j]==i ){
					cumple=true;
					break;
				}
			System.out.println("Rango: "+rango.getStart()+","+rango.getStop()+"  SNR= "+snr+"  Cumple= "+cumple); 
		}
	}

}
