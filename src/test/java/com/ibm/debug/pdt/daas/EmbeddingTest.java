/*
 * Starts an Equinox OSGi framework once for the class and drives the DAASApplication singleton
 * inside it through reflection. The framework is built from the jars in target/platform, two
 * prebuilt bundle jars and a fragment jar assembled at run time. The fragment adds a registration
 * check and a console command, whose behavior the tests steer through system properties.
 * startPlatform must finish before any test, because both tests share the loaded class and
 * instance it stores, and stopPlatform shuts the framework down after the last test.
 */
package com.ibm.debug.pdt.daas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Jobs 6 and 18 from inside the platform: a caller starts and stops the service through
 * DAASApplication, and a test fragment contributes the start-up extensions.
 */
public class EmbeddingTest
{
	/**
	 * The slash form is the jar entry path; with dots instead of slashes it becomes the class-name
	 * prefix used in fragment.xml.
	 */
	private static final String PACKAGE = "com/ibm/debug/pdt/daas/internal/application/";
	/**
	 * Loaded through the application bundle's class loader, not the test's, so every call on it
	 * has to go through reflection.
	 */
	private static Class<?> type;
	private static Object application;

	@BeforeAll
	public static void startPlatform() throws Exception
	{
		List<String> bundles = new ArrayList<>();
		for (File jar : new File("target/platform").listFiles())
		{
			String name = jar.getName();
			// The framework jar is left out because EclipseStarter already runs it from the test's
			// own class path.
			if (!name.startsWith("org.eclipse.osgi-"))
			{
				// The reference:file: prefix installs each jar in place. The @start suffix starts
				// only the core runtime and Felix SCR, and the other bundles are resolved as
				// needed.
				bundles.add("reference:file:" + jar.getAbsolutePath()
						+ (name.startsWith("org.eclipse.core.runtime-") || name.startsWith("org.apache.felix.scr-") ? "@start" : ""));
			}
		}
		bundles.add("reference:file:" + new File("stubs/target/daas-standin.jar").getAbsolutePath());
		bundles.add("reference:file:" + new File("bundle/target/com.ibm.debug.pdt.daas.application.jar").getAbsolutePath());
		bundles.add("reference:file:" + fragment());
		// These properties must be set before startup, since EclipseStarter reads them when it
		// launches.
		System.setProperty("osgi.bundles", String.join(",", bundles));
		// Fresh temporary configuration and instance areas keep any cached state from an earlier
		// run out of this one.
		System.setProperty("osgi.configuration.area", Files.createTempDirectory("daas-conf").toUri().toString());
		System.setProperty("osgi.instance.area", Files.createTempDirectory("daas-ws").toUri().toString());
		// No Eclipse application is run, and the framework stays up until stopPlatform shuts it
		// down.
		System.setProperty("eclipse.ignoreApp", "true");
		System.setProperty("osgi.noShutdown", "true");
		BundleContext context = EclipseStarter.startup(new String[0], null);
		for (Bundle bundle : context.getBundles())
		{
			// If no bundle has this name, type stays null and the getInstance call below fails.
			if ("com.ibm.debug.pdt.daas.application".equals(bundle.getSymbolicName()))
			{
				type = bundle.loadClass("com.ibm.debug.pdt.daas.DAASApplication");
			}
		}
		application = type.getMethod("getInstance").invoke(null);
	}

	/** A fragment of the plug-in that contributes TestRegistrationCheck and TestConsoleCommand. */
	private static String fragment() throws IOException
	{
		Path jar = Files.createTempDirectory("daas-fragment").resolve("fragment.jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		manifest.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		// Fragment-Host attaches the fragment to the application bundle, so its classes and
		// fragment.xml join the host's class loader and extension registry.
		manifest.getMainAttributes().putValue("Bundle-SymbolicName", "daas.test.extensions;singleton:=true");
		manifest.getMainAttributes().putValue("Bundle-Version", "1.0.0");
		manifest.getMainAttributes().putValue("Fragment-Host", "com.ibm.debug.pdt.daas.application");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest))
		{
			String pkg = PACKAGE.replace('/', '.');
			entry(out, "fragment.xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><fragment>"
					+ "<extension point=\"com.ibm.debug.pdt.daas.application.daasRegistration\"><check class=\"" + pkg + "TestRegistrationCheck\"/></extension>"
					+ "<extension point=\"com.ibm.debug.pdt.daas.application.daasMvsConsoleCommand\"><command class=\"" + pkg + "TestConsoleCommand\"/></extension>"
					+ "</fragment>").getBytes());
			for (String name : new String[] {"TestRegistrationCheck.class", "TestConsoleCommand.class"})
			{
				// The classes are copied from bundle/target/test-classes, so that module's tests
				// must be compiled before this runs.
				entry(out, PACKAGE + name, Files.readAllBytes(Path.of("bundle/target/test-classes", PACKAGE, name)));
			}
		}
		return jar.toString();
	}

	private static void entry(JarOutputStream out, String name, byte[] bytes) throws IOException
	{
		out.putNextEntry(new JarEntry(name));
		out.write(bytes);
		out.closeEntry();
	}

	@AfterAll
	public static void stopPlatform() throws Exception
	{
		EclipseStarter.shutdown();
	}

	private static boolean start(int port) throws Exception
	{
		// The cast to Object passes the String array as the one argument, instead of spreading it
		// over invoke's varargs. The Boolean that start returns is unboxed.
		return (Boolean) type.getMethod("start", String[].class).invoke(application, (Object) new String[] {"-port=" + port});
	}

	private static boolean listening(int port)
	{
		// A successful connect means something accepts on the port. A refused connection throws
		// IOException, which becomes false.
		try (Socket socket = new Socket("localhost", port))
		{
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	@Test
	public void startAndStopFromInsideThePlatform() throws Exception
	{
		int port = Daas.freePort();
		assertTrue(start(port));
		assertTrue(listening(port));
		try
		{
			// A second start on the running instance must throw. Reflection wraps that exception,
			// which is why the message is read from the cause.
			start(port);
			throw new AssertionError("second start");
		}
		catch (InvocationTargetException e)
		{
			assertTrue(e.getCause().getMessage().startsWith("EQARD1040"), e.getCause().getMessage());
		}
		// After stop, connecting to the same port must be refused.
		type.getMethod("stop").invoke(application);
		assertFalse(listening(port));
	}

	@Test
	public void startRunsTheContributedExtensions() throws Exception
	{
		int port = Daas.freePort();
		// Setting daas.test.refuse makes TestRegistrationCheck throw. Clearing daas.test.console
		// means a later "registered" value can only come from this test's start.
		System.setProperty("daas.test.refuse", "true");
		System.clearProperty("daas.test.console");
		// A refused check makes start return false instead of throwing, and nothing listens on the
		// port.
		assertFalse(start(port), "a failing registration check stops the start");
		assertFalse(listening(port));
		System.clearProperty("daas.test.refuse");
		// With the check passing, the same port is bound and TestConsoleCommand.register sets the
		// console property.
		assertTrue(start(port));
		assertEquals("registered", System.getProperty("daas.test.console"));
		// Stopping here frees the port and leaves the shared instance stopped for the other test.
		type.getMethod("stop").invoke(application);
	}
}
