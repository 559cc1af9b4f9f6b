/*
 * Exercises the project's clients for name resolution, UCD lookup, Geneva photometry, coordinate
 * conversion, the VO registry and SSAP queries. Before any test, ConSustituto starts the local
 * HTTP server once per process and sets http.proxyHost and http.proxyPort to it. HTTP requests
 * that honour those properties are then answered from the files under stubs/datos, so the expected
 * titles, rows and coordinates below depend on those files. Tests that start threads wait for them
 * before asserting, either with join timeouts or through the monitor.
 */
package svo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cds.AstroCooClient;
import cds.UcdClient;

import darwin.ValorParametro;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

import renvidor.GcpdGeneva;
import servicios.ConSustituto;
import svo.nameresolution.NameResolver;
import svo.vo.registry.RegistrySearch;
import svo.vo.registry.ServiceValidatorMonitor;
import svo.vo.registry.SsapServiceSearcher;
import svo.vo.registry.VOResource;
import uk.ac.starlink.pal.AngleDR;
import uk.ac.starlink.pal.Pal;
import vo.DoubleRange;
import vo.ResultadoSsap;
import vo.WaveRange;

public class ServiciosTest {

	/**
	 * Runs once before the tests; ConSustituto.arranca returns at once if its server is already
	 * running, so other test classes in the same JVM reuse the same port and proxy settings.
	 */
	@BeforeClass
	public static void arranca() throws Exception {
		ConSustituto.arranca();
	}

	/**
	 * Waits up to 5 seconds for the resolver thread and fails if it has not finished, so a hung
	 * lookup cannot let the assertions read a partial result.
	 */
	private static NameResolver resuelve(String nombre) throws InterruptedException {
		NameResolver nr = new NameResolver(nombre);
		nr.start();
		nr.join(5000);
		assertTrue(nr.isFinished());
		return nr;
	}

	@Test
	public void sesameResuelveSinDistinguirMayusculasNiEspacios() throws Exception {
		// Lower case with a space must still match, because the server compares names after
		// removing whitespace and lowercasing.
		NameResolver nr = resuelve("hd 142666");
		assertEquals(239.1667625, nr.getResolution().getRa(), 1e-7);
		assertEquals(-22.02778056, nr.getResolution().getDe(), 1e-7);
		// An unknown name still lets the resolver finish, but the resolution it leaves is null.
		assertNull(resuelve("no existe").getResolution());
	}

	@Test
	public void ucdTraduceExplicaYMarcaLosDesconocidos() throws Exception {
		// translate maps an old-style UCD word to the newer dotted form; explain of an unknown
		// word gives text starting with an asterisk.
		assertEquals("phys.veloc;pos.galactic", UcdClient.translate("GAL_VELOC"));
		assertEquals("Rotational velocity", UcdClient.explain("VELOC_ROTAT"));
		assertTrue(UcdClient.explain("FOO_BAR").startsWith("*"));
		ValorParametro v = new ValorParametro();
		v.setUcd("phys.veloc.rotat");
		assertEquals("Rotational velocity", v.getUcdDesc());
		// For an unknown UCD, getUcdDesc falls back to the UCD itself rather than the
		// asterisk-marked text that explain returns.
		v.setUcd("FOO_BAR");
		assertEquals("FOO_BAR", v.getUcdDesc());
	}

	@Test
	public void gcpdDaLasFilasDeVegaYNadaParaOtra() throws Exception {
		// Three rows are expected for vega: index 7 of the first row holds the reference, and the
		// third row has only four fields. A star without data gives an empty array, since a null
		// would fail on length.
		String[][] vega = GcpdGeneva.search("vega");
		assertEquals(3, vega.length);
		assertEquals("0.061", vega[0][0]);
		assertEquals("R88", vega[0][7]);
		assertEquals(4, vega[2].length);
		assertEquals(0, GcpdGeneva.search("sirius").length);
	}

	@Test
	public void astroCooConvierteComoPal() throws Exception {
		// In AstroCoo, frame 6 is FK5 and frame 1 is FK4. The client's result, printed with eight
		// decimals in US locale, must equal the string the locator's converter returns for the
		// same input at precision 8.
		AstroCooClient.ResultadoAstroCooClient r = AstroCooClient.transformCoords(6, 1, 239.1667625, -22.02778056, 2000.0, 1950.0);
		String servicio = new AstroCoo_pkg.AstroCooServiceLocator().getAstroCoo().convert(6, 1, 239.1667625, -22.02778056, 8, 2000.0, 1950.0);
		assertEquals(servicio, String.format(Locale.US, "%.8f %.8f", r.getLon(), r.getLat()));
		// Otra posicion, comparada con PAL directamente.
		Pal pal = new Pal();
		// Fk54z takes J2000 FK5 coordinates to B1950 FK4 at epoch 1950, which gives an independent
		// reference for the point (10, 40) degrees.
		AngleDR b1950 = pal.Fk54z(new AngleDR(Math.toRadians(10.0), Math.toRadians(40.0)), 1950.0).getAngle();
		r = AstroCooClient.transformCoords(6, 1, 10.0, 40.0, 2000.0, 1950.0);
		assertEquals(Math.toDegrees(b1950.getAlpha()), r.getLon(), 1e-7);
		assertEquals(Math.toDegrees(b1950.getDelta()), r.getLat(), 1e-7);
		// Y de vuelta a J2000.
		r = AstroCooClient.transformCoords(1, 6, r.getLon(), r.getLat(), 1950.0, 2000.0);
		// The round trip only has to agree to 1e-5 degrees, a looser tolerance than the 1e-7 of
		// the one-way checks.
		assertEquals(10.0, r.getLon(), 1e-5);
		assertEquals(40.0, r.getLat(), 1e-5);
	}

	@Test
	public void registroFiltraRepetidosTeoriaYSeriesTemporales() throws Exception {
		// The searcher runs in its own thread; the 10 second join bounds the wait before the
		// services are read.
		SsapServiceSearcher buscador = new SsapServiceSearcher();
		buscador.start();
		buscador.join(10000);
		VOResource[] servicios = buscador.getServices();
		String titulos = "";
		for (VOResource r : servicios) titulos += r.getTitle() + "|";
		// La entrada sin accessURL se conserva, sin URL de servicio.
		assertEquals("ELODIE archive (stand-in)|FUSE Spectra (stand-in)|IUE Spectra (stand-in)|Registry entry without access URL (stand-in, does not answer)|Retired spectra service (stand-in, does not answer)|", titulos);
		// Index 3 in the expected order is the entry without an access URL. Index 2 is the IUE
		// service, whose URL keeps its query part and trailing ampersand.
		assertNull(servicios[3].getServiceURL());
		assertEquals("http://archive.stsci.edu/ssap/search2.php?id=IUE&", servicios[2].getServiceURL());
		// Parses the raw registry answer for SimpleSpectralAccess directly and expects soloTeoria
		// to keep exactly one record.
		assertEquals(1, RegistrySearch.soloTeoria(RegistrySearch.parse(new URL("http://registry.euro-vo.org/XPathQLSearch.jsp?xPathQL=%23ServiceType%23%3D%27SimpleSpectralAccess%27").openStream())).length);
	}

	@Test
	public void verificacionMarcaInvalidoElServicioQueNoResponde() throws Exception {
		// Verification gets 10 seconds. A validity of -1 is expected for services whose title says
		// they do not answer, and 0 for all the others.
		VOResource[] servicios = RegistrySearch.searchSsapResources();
		RegistrySearch.verifyServices(servicios, 10000);
		for (VOResource r : servicios) assertEquals(r.getTitle(), r.getTitle().contains("does not answer") ? -1 : 0, r.getValidity());
		// Writing the list to a file and reading it back must keep the count and the last entry's
		// validity, which is expected to be -1 here.
		File fichero = File.createTempFile("servicios", ".ser");
		RegistrySearch.writeServicesToFile(fichero, servicios);
		VOResource[] leidos = RegistrySearch.readServicesFromFile(fichero);
		assertEquals(servicios.length, leidos.length);
		assertEquals(-1, leidos[leidos.length - 1].getValidity());
		fichero.delete();
	}

	@Test(timeout = 60000)
	public void verificacionTerminaConUnServicioQueAceptaYNoResponde() throws Exception {
		// Uses a server socket with backlog 1 that never accepts, so a connection can be made but
		// no reply ever comes. Verification with a 1 second timeout must then mark the resource
		// -1, and the 60 second JUnit timeout fails the test rather than letting it hang.
		try (ServerSocket mudo = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			VOResource r = new VOResource();
			r.setServiceURL("http://127.0.0.1:" + mudo.getLocalPort() + "/ssap?");
			RegistrySearch.verifyServices(new VOResource[]{r}, 1000);
			assertEquals(-1, r.getValidity());
		}
	}

	@Test
	public void monitorEsperaAQueTerminenTodos() throws Exception {
		// Each iniciaProceso is called before its thread starts. The test expects esperaFin to
		// block until all three threads have called finProceso, and it reads the counter under the
		// same lock the threads use.
		ServiceValidatorMonitor monitor = new ServiceValidatorMonitor();
		final int[] terminados = {0};
		for (int i = 0; i < 3; i++) {
			monitor.iniciaProceso();
			new Thread(() -> {
				// An interrupted sleep is ignored; the thread still counts itself and reports its
				// end.
				try { Thread.sleep(100); } catch (InterruptedException e) { }
				synchronized (terminados) { terminados[0]++; }
				monitor.finProceso();
			}).start();
		}
		monitor.esperaFin();
		synchronized (terminados) { assertEquals(3, terminados[0]); }
	}

	@Test
	public void ssapFiltraPorRangoYSnr() throws Exception {
		// The SIZE value ends in a stray ')', and the server still reads it as 0.1 because it
		// takes the leading number of the text.
		ResultadoSsap res = new ResultadoSsap(new URL("http://archive.stsci.edu/ssap/search2.php?id=IUE&POS=239.16676292,-22.02778139&SIZE=0.1)"));
		assertTrue(res.isStatusOK());
		assertEquals(3, res.getRowCount());
		// Row 1 is expected to start at 1.85e-7 m; the tolerance is 1e-20 because wavelengths are
		// in metres.
		assertEquals(1.85e-7, res.getWlRange(1).getStart(), 1e-20);
		WaveRange wl = new WaveRange();
		wl.setStart(2.0e-7);
		wl.setStop(1.0);
		DoubleRange snr = new DoubleRange();
		snr.setStart(6.0);
		snr.setStop(10.0);
		// A wavelength range from 2e-7 m to 1 and an SNR range of 6 to 10 leave only row 1; the
		// last two criteria are passed as null.
		int[] filas = res.getFilasFiltradas(wl, snr, null, null);
		assertEquals(1, filas.length);
		assertEquals(1, filas[0]);
		assertEquals(3, res.getParametrosSsap().length);
		// Desde 3e-7 hacia arriba quedan las dos camaras largas (1.85e-7 a 3.35e-7).
		WaveRange desde = new WaveRange();
		desde.setStart(3.0e-7);
		assertArrayEquals(new int[]{1, 2}, res.getFilasFiltradas(desde, null, null, null));

		// FUSE da columna de error: su unidad es la del flujo.
		ResultadoSsap fuse = new ResultadoSsap(new URL("http://archive.stsci.edu/ssap/search2.php?id=FUSE&POS=279.2347348,38.783689&SIZE=0.1"));
		// The expected units are, in order, the wavelength unit followed by the same flux unit
		// twice, once for flux and once for its error.
		assertArrayEquals(new String[]{"A", "ERG/CM2/SEC/A", "ERG/CM2/SEC/A"}, fuse.getUnits(0));

		// A query without POS must fail: the status is not OK, and the error text is the server's
		// QUERY_STATUS message.
		ResultadoSsap malo = new ResultadoSsap(new URL("http://archive.stsci.edu/ssap/search2.php?id=IUE&SIZE=0.1"));
		assertFalse(malo.isStatusOK());
		assertTrue(malo.getErrString().startsWith("POS and SIZE"));
	}
}
