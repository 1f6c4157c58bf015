package com.ibm.debug.pdt.daas;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/** Job 6: a caller inside the platform starts and stops the service through DAASApplication. */
public class EmbeddingTest
{
	@Test
	public void startAndStopFromInsideThePlatform() throws Exception
	{
		List<String> bundles = new ArrayList<>();
		for (File jar : new File("target/platform").listFiles())
		{
			String name = jar.getName();
			if (!name.startsWith("org.eclipse.osgi-"))
			{
				bundles.add("reference:file:" + jar.getAbsolutePath()
						+ (name.startsWith("org.eclipse.core.runtime-") || name.startsWith("org.apache.felix.scr-") ? "@start" : ""));
			}
		}
		bundles.add("reference:file:" + new File("stubs/target/daas-standin.jar").getAbsolutePath());
		bundles.add("reference:file:" + new File("bundle/target/com.ibm.debug.pdt.daas.application.jar").getAbsolutePath());
		System.setProperty("osgi.bundles", String.join(",", bundles));
		System.setProperty("osgi.configuration.area", Files.createTempDirectory("daas-conf").toUri().toString());
		System.setProperty("osgi.instance.area", Files.createTempDirectory("daas-ws").toUri().toString());
		System.setProperty("eclipse.ignoreApp", "true");
		System.setProperty("osgi.noShutdown", "true");
		BundleContext context = EclipseStarter.startup(new String[0], null);
		try
		{
			Bundle plugin = null;
			for (Bundle bundle : context.getBundles())
			{
				if ("com.ibm.debug.pdt.daas.application".equals(bundle.getSymbolicName()))
				{
					plugin = bundle;
				}
			}
			Class<?> type = plugin.loadClass("com.ibm.debug.pdt.daas.DAASApplication");
			Object application = type.getMethod("getInstance").invoke(null);
			int port = Daas.freePort();
			String[] args = {"-port=" + port};
			assertTrue((Boolean) type.getMethod("start", String[].class).invoke(application, (Object) args));
			new Socket("localhost", port).close();
			try
			{
				type.getMethod("start", String[].class).invoke(application, (Object) args);
				throw new AssertionError("second start");
			}
			catch (InvocationTargetException e)
			{
				assertTrue(e.getCause().getMessage().startsWith("EQARD1040"), e.getCause().getMessage());
			}
			type.getMethod("stop").invoke(application);
			try (Socket socket = new Socket("localhost", port))
			{
				throw new AssertionError("still listening");
			}
			catch (java.io.IOException e)
			{
			}
		}
		finally
		{
			EclipseStarter.shutdown();
		}
	}
}
