/*
 * Scans a plugins directory once, at construction, and loads each subdirectory as a plugin,
 * registering it for every registered user type whose plugin list names that subdirectory. For
 * each plugin, loadPlugin reads a serialized PluginDescriptor from the "descriptor" file and
 * requires client.jar to exist. When the descriptor is marked remote, it adds server.jar to the
 * class path and instantiates the builder class the descriptor names. The client jar's bytes are
 * read whole into memory and given, with the builder and descriptor, to a PluginHandle. A failing
 * plugin makes loadPlugin return null and is skipped, so only a missing plugins directory aborts
 * the scan.
 */
package put.cs.vmd.server.plugins;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import solrimex.projectbase.plugins.PluginDescriptor;
import solrimex.projectbase.utils.ClassPathLoader;
import solrimex.serverKernel.io.LogWriter;
import solrimex.serverKernel.plugins.PluginBuilder;
import solrimex.serverKernel.plugins.PluginHandle;
import solrimex.serverKernel.plugins.PluginHandleContainer;
import solrimex.serverKernel.utils.RegisteredTypes;
import solrimex.serverKernel.utils.TypeData;

public class PluginManager {
	private String pluginDirPath ;
	private RegisteredTypes rTypes;
	private PluginHandleContainer pluginContainer;
	private static final String clientJarName = "client.jar";
	private static final String serverJarName = "server.jar";
	private static final String pluginDescriptorName = "descriptor";
	private LogWriter logWriter;
	
	/**
	 * Loading runs eagerly here, so the container is fully populated when the constructor returns,
	 * and a path that is not a directory makes construction fail with IOException.
	 */
	public PluginManager(String pluginDirectoryPath, RegisteredTypes rTypes, LogWriter logWriter) throws IOException {
		pluginDirPath  = pluginDirectoryPath;
		this.rTypes = rTypes;
		pluginContainer = new PluginHandleContainer();
		this.logWriter = logWriter;
		loadPlugins();
	}
	
	public PluginHandleContainer getPluginHandleContainer() {
		return pluginContainer;
	}
	
	private void loadPlugins() throws IOException {
		File  pluginsDirFile = new File(pluginDirPath);
		if(!pluginsDirFile.isDirectory())
			throw new IOException("Incorrect plugins' directory");
		File[] pluginList = pluginsDirFile.listFiles();
		// User types are fetched once before the scan, so every plugin is matched against the same
		// snapshot.
		TypeData[] userTypes = rTypes.getRegisteredTypes();
		
		for(File pluginDir :pluginList) {
			if(!pluginDir.isDirectory()) continue;
			// load all perspective plugins
			PluginHandle pluginHandle = loadPlugin(pluginDir.getPath());
			if(pluginHandle == null) continue; // if loading fails
			// add loaded plugin to all requiring user types
			for(TypeData tData : userTypes) {
				String[] allowedPlugins = tData.getPluginDirNames();
				for(String allowedPlugin : allowedPlugins) {
					// Matching uses only the directory's last name, e.g. "plugins/editor" matches
					// a type that lists "editor".
					if(allowedPlugin.equals(pluginDir.getName())) {
						pluginContainer.addPluginToUserType(tData.getTypeName(), pluginHandle);
					}
				}
			}
		}
	}
	
	private PluginHandle loadPlugin(String pluginDir) {
		File serverJar = new File(pluginDir+"/"+serverJarName);
		File clientJar = new File(pluginDir+"/"+clientJarName);
		File descriptorFile = new File(pluginDir+"/"+pluginDescriptorName);
		PluginDescriptor descr = loadDescriptor(descriptorFile);
		PluginBuilder srvPluginBuilder = null;
		if(descr == null) {
			logWriter.writeErrorLog("Could not find descriptor for plugin: "+pluginDir, LogWriter.ERROR_PLUGIN_LOADING);
			return null;
		}
		if(!clientJar.exists()) {
			logWriter.writeErrorLog("Client JAR not found for plugin: "+pluginDir, LogWriter.ERROR_PLUGIN_LOADING);
			return null;
		}
		// Non-remote plugins skip this block and leave srvPluginBuilder null, which is passed on
		// to the PluginHandle as is.
		if(descr.isRemote)
		{
			// The server jar must be on the class path before Class.forName, or the builder class
			// named by the descriptor could not be resolved.
			try {ClassPathLoader.addFile(serverJar);}
			catch (IOException e) {logWriter.writeErrorLog("An exception occured while loading plugin classes to JVM: \n" + e.getMessage(), LogWriter.ERROR_PLUGIN_LOADING); return null;}
			Class builderClass = null;
			try {builderClass = Class.forName(descr.serverBuilderPackagePath);}
			catch(ClassNotFoundException e) {logWriter.writeErrorLog("Required class: '"+descr.serverBuilderPackagePath+"' hasn't been loaded properly: \n"+e.getMessage(), LogWriter.ERROR_PLUGIN_LOADING); return null;}

			// newInstance needs an accessible no-argument constructor; a class that is not a
			// PluginBuilder fails the cast, and the catch on Exception turns that into a logged
			// failure too.
			try {srvPluginBuilder = (PluginBuilder)builderClass.newInstance();}
			catch (Exception e) {logWriter.writeErrorLog("An exception occured while instantiating plugin builder: \n"+e.getMessage(), LogWriter.ERROR_UNEXPECTED_EXCEPTION); return null;}
		}
		
		// The buffer is sized from the file length cast to int, so the whole jar is held in
		// memory.
		byte[] clientPluginData  = new byte[(int)clientJar.length()];
		FileInputStream fis;
		// A client jar that vanishes after the exists check returns null here without a log entry.
		try {fis = new FileInputStream(clientJar);}
		catch (FileNotFoundException fne) {
			return null;
		}
		try {fis.read(clientPluginData);} // should I check for return value or escape?
		catch (IOException ioe) {
			try {fis.close();}
			catch (IOException ioeInner) {};
			return null;
		}
		try {fis.close();}
		catch (IOException ioeInner) {};
		return new PluginHandle(srvPluginBuilder, descr, pluginDir, serverJarName, clientJarName, clientPluginData);
	}
	
	/**
	 * Returns null for a missing file, a bad stream header or any readObject failure, including a
	 * wrong class type; the caller reports every such case as a missing descriptor.
	 */
	private PluginDescriptor loadDescriptor(File descriptorFile) {
		InputStream is = openStream(descriptorFile);
		if(is == null) return null;
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(is);
		} catch (IOException ioe) {closeStream(is); return null;}
		PluginDescriptor descriptor = null;
		try {
			descriptor = (PluginDescriptor)ois.readObject();
		} catch(Exception e) {}
		// Closing the ObjectInputStream also closes the file stream it wraps.
		closeStream(ois);
		return descriptor;
	}
	
	/**
	 * Maps a missing file to null so loadDescriptor can bail out without exception handling.
	 */
	private InputStream openStream(File file) {
		try {
			return new FileInputStream(file);
		} catch(FileNotFoundException e) {
			return null;
		}
	}
	
	private void closeStream(InputStream is) {
		// A null stream throws NullPointerException here, which this catch absorbs.
		try {is.close();} catch(Exception e) {}
	}
}
