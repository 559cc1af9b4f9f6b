/*
 * Checks the database access classes against the Fixture rows. It covers counts for the principal
 * search by name, position, time and exposure; the row order for each orderBy value from 1 to 8;
 * and insert/select/update/delete round trips for names, object types and observations. Each test
 * opens its own connection in conecta and closes it in cierra. Tests that insert rows delete them
 * again once their asserts pass, so the fixture counts hold for the other tests.
 */
package db.darwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cynetro.ProgramasTest;
import cynetro.db.darwin.uniones.ProbadorPrincipalAccess;

import db.darwin.name.Name;
import db.darwin.name.NameAccess;
import db.darwin.objtype.ObjType;
import db.darwin.objtype.ObjTypeAccess;
import db.darwin.observation.Observation;
import db.darwin.observation.ObservationAccess;
import db.darwin.uniones.Principal;
import db.darwin.uniones.PrincipalAccess;

import java.sql.Connection;
import java.sql.Timestamp;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

public class AccesoTest {

	private Connection con;
	private PrincipalAccess principal;

	@ClassRule
	public static Fixture filas = new Fixture();

	@Before
	public void conecta() throws Exception {
		con = Fixture.conexion();
		principal = new PrincipalAccess(con);
	}

	@After
	public void cierra() throws Exception {
		con.close();
	}

	@Test
	public void probadorPrincipalAccessCuentaLasFilas() throws Exception {
		// ProgramasTest.salida returns what the program's main printed.
		String texto = ProgramasTest.salida(() -> ProbadorPrincipalAccess.main(new String[0]));
		assertTrue(texto, texto.contains("Numero de resultados: 1"));
	}

	/**
	 * Only the last four criteria are set (names, coordinates, time range, exposure range), and
	 * the first four are left null.
	 */
	private int cuenta(String[] nombres, Double[] coords, Timestamp[] tiempo, Double[] exposicion) throws Exception {
		return principal.selectCount(null, null, null, null, nombres, coords, tiempo, exposicion);
	}

	@Test
	public void criteriosDeLaBusquedaPrincipal() throws Exception {
		// Nombres: por prefijo, sin espacios ni mayusculas; sin nombres solo los principales.
		assertEquals(3, cuenta(new String[]{"prueba dos"}, null, null, null));
		// A leading space is ignored and matching is by prefix. "prueba" gives 9: 901's three
		// observations under both names, plus 902's three.
		assertEquals(9, cuenta(new String[]{" prueba"}, null, null, null));
		// Without names, only the main names join, so each of the six observations counts once.
		assertEquals(6, cuenta(null, null, null, null));
		assertEquals(6, cuenta(new String[]{" "}, null, null, null));
		// Observatory "aaa" with privilege "p1" leaves 901/1 and 902/3, and the empty privilege
		// adds nothing.
		assertEquals(2, principal.selectCount(new String[]{"aaa"}, null, null, new String[]{"p1", ""}, null, null, null, null));
		// Un criterio sin ninguna condicion deja la union como estaba.
		assertEquals(3, principal.selectCount(new String[]{"aaa"}, new String[]{" "}, null, null, null, null, null, null));
		// Posicion, tambien a traves de RA 0/360.
		assertEquals(2, cuenta(null, new Double[]{10.0, 20.0, 0.1}, null, null));
		assertEquals(2, cuenta(null, new Double[]{0.0, -5.0, 0.2}, null, null));
		// 359.95 is 0.01 away and falls inside 0.05, while 0.05 is 0.09 away and falls outside.
		assertEquals(1, cuenta(null, new Double[]{359.96, -5.0, 0.05}, null, null));
		// Tiempo, abierto por cualquiera de los dos extremos.
		assertEquals(3, cuenta(null, null, new Timestamp[]{Timestamp.valueOf("2005-02-15 00:00:00"), null}, null));
		// Only 901/3 (2004) and 902/3 (2003) fall before the end bound.
		assertEquals(2, cuenta(null, null, new Timestamp[]{null, Timestamp.valueOf("2004-12-31 00:00:00")}, null));
		// With the bounds reversed, the count of 2 matches 901/1 and 902/1, the two starts between
		// 2004-06-01 and 2005-03-01 12:00.
		assertEquals(2, cuenta(null, null, new Timestamp[]{Timestamp.valueOf("2005-03-01 12:00:00"), Timestamp.valueOf("2004-06-01 00:00:00")}, null));
		// Tiempo de exposicion.
		assertEquals(4, cuenta(null, null, null, new Double[]{null, 200.0}));
		assertEquals(2, cuenta(null, null, null, new Double[]{200.0, null}));
		// The range 100 to 250 keeps 100, 150 and 250, so both ends are included.
		assertEquals(3, cuenta(null, null, null, new Double[]{100.0, 250.0}));
	}

	@Test
	public void cadaOrdenOrdenaPorSuColumna() throws Exception {
		String[] nombres = {"prueba"};
		for (int orden = 1; orden <= 8; orden++) {
			Principal[] filas = principal.selectAsArray(null, null, null, null, nombres, null, null, null, orden);
			assertEquals(9, filas.length);
			for (int i = 1; i < filas.length; i++) {
				Comparable[] a = clave(filas[i - 1], orden), b = clave(filas[i], orden);
				// Each pair of neighbouring rows must rise in the primary key, or tie there and
				// not fall in the secondary key.
				assertTrue("orden " + orden + " fila " + i, a[0].compareTo(b[0]) < 0 || (a[0].compareTo(b[0]) == 0 && a[1].compareTo(b[1]) <= 0));
			}
		}
	}

	/**
	 * Gives the (primary, secondary) sort key the test expects for each order, and any order above
	 * 7 falls to the private name.
	 */
	private static Comparable[] clave(Principal p, int orden) {
		switch (orden) {
			case 1: return new Comparable[]{p.getNamBlanks(), p.getObsInitime()};
			case 2: return new Comparable[]{p.getObsRaicrs(), p.getObsDeicrs()};
			case 3: return new Comparable[]{p.getObsInitime(), p.getObsEndtime()};
			case 4: return new Comparable[]{p.getObsExptime(), p.getObsInitime()};
			case 5: return new Comparable[]{p.getOtryAbrev(), p.getTelAbrev()};
			case 6: return new Comparable[]{p.getTelAbrev(), p.getOtryAbrev()};
			case 7: return new Comparable[]{p.getInsAbrev(), p.getOtryAbrev()};
			default: return new Comparable[]{p.getPrivName(), p.getOtryAbrev()};
		}
	}

	@Test
	public void nombres() throws Exception {
		NameAccess acceso = new NameAccess(con);
		assertEquals(1, acceso.insert(new Name(950, "NUEVO1", "NUEVO 1", "Nuevo 1")));
		assertEquals(1, acceso.insert(902, 950));
		assertEquals("Nuevo 1", acceso.select(950).getNamBlanks());
		// Object 902 now has two names. With FALSE, one is left, since the fixture marks 903 as
		// its main name.
		assertEquals(2, acceso.selectByObject(902, null).length);
		assertEquals(1, acceso.selectByObject(902, Boolean.FALSE).length);
		assertEquals(1, acceso.update(new Name(950, "NUEVO2", "NUEVO 2", "Nuevo 2")));
		assertEquals("NUEVO2", acceso.select(950).getNamNoblanks());
		// The link is removed before the name itself. A second delete of 950 finds nothing and
		// returns 0.
		assertEquals(1, acceso.delete(902, 950));
		assertEquals(1, acceso.delete(950));
		assertEquals(0, acceso.delete(950));
	}

	@Test
	public void tiposDeObjeto() throws Exception {
		ObjTypeAccess acceso = new ObjTypeAccess(con);
		// The type is stored in the fixture's catalog "CT" and class "STAR", and select returns
		// their names alongside it.
		assertEquals(1, acceso.insert(new ObjType("CT", "STAR", "BIN", null, null, "Binary")));
		ObjType t = acceso.select("CT", "STAR", "BIN");
		assertEquals("Catalogo de prueba", t.getCatName());
		assertEquals("Star", t.getOclName());
		assertEquals(1, acceso.update(new ObjType("CT", "STAR", "BIN", null, null, "Binary star")));
		boolean esta = false;
		for (ObjType o : acceso.selectList()) esta |= "Binary star".equals(o.getOtyName());
		assertTrue(esta);
		assertEquals(1, acceso.delete("CT", "STAR", "BIN"));
	}

	@Test
	public void observaciones() throws Exception {
		ObservationAccess acceso = new ObservationAccess(con);
		Timestamp t = Timestamp.valueOf("2007-01-01 00:00:00");
		// 902/9 is stored with some fields null. After the update, other fields are null, and the
		// test checks that nulls round-trip both ways.
		Observation o = new Observation(902, 9, "aaa", "t1", "i1", "o1", "p1", t, 1.0, 2.0, null, 2000.0, 1.1, 2.1, t, t, 30.0, 2454101.5,
				0.0, 0.1, 5.0, null, null, null, null, null, 7.0);
		assertEquals(1, acceso.insert(o));
		Observation leida = acceso.select(902, 9);
		assertEquals(1.1, leida.getObsRaicrs(), 0.0);
		assertNull(leida.getObsAzstart());
		assertNull(leida.getObsHa());
		assertEquals(7.0, leida.getObsHaend(), 0.0);
		o = new Observation(902, 9, "bbb", "t1", "i1", "o1", "p1", t, 1.0, 2.0, 0.5, 2000.0, 1.1, 2.1, t, t, 60.0, null,
				0.0, 0.1, 5.0, 90.0, null, null, null, null, null);
		assertEquals(1, acceso.update(o));
		leida = acceso.select(902, 9);
		assertEquals("bbb", leida.getOtryId());
		assertEquals(90.0, leida.getObsAzstart(), 0.0);
		assertNull(leida.getObsHaend());
		assertNull(leida.getObsHjdmid());
		assertEquals(1, acceso.delete(902, 9));
		// Once the row is gone, delete returns 0.
		assertEquals(0, acceso.delete(902, 9));
	}
}
