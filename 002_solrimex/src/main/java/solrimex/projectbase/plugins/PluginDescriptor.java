/*
 * Immutable, serializable record of one plugin's metadata: author, description, name, the client,
 * server and server-builder package paths, and whether it runs remotely. Every field is public and
 * final and is set once by the constructor. Equality and hashing depend on the package paths, so
 * equal descriptors hash alike.
 */
package solrimex.projectbase.plugins;

import java.io.Serializable;

/**
 * 플러그인의 작성자, 설명, 이름, 패키지 경로 및 원격 여부를 기술합니다.
 * 
 */
public class PluginDescriptor implements Serializable {
	private static final long serialVersionUID = 1L;
	public final String author;
	public final String description;
	public final String name;
	
	public final String clientPackagePath;
	
	public final String serverPackagePath;
	public final String serverBuilderPackagePath;
	
	public final boolean isRemote;
	
	/**
	 * The remote flag comes before the server-builder path in the argument list, unlike the field
	 * order.
	 */
	public PluginDescriptor(String author, String description, String name, String clientPackagePath,String serverPackagePath,boolean remote,String serverBuilderPath) {
		this.author = author;
		this.description = description;
		this.name = name;
		this.clientPackagePath = clientPackagePath;
		this.serverPackagePath = serverPackagePath;
		this.isRemote = remote;
		this.serverBuilderPackagePath = serverBuilderPath;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("author: ");
		sb.append(author);
		sb.append("\ndescription: ");
		sb.append(description);
		sb.append("\nclientPackagePath: ");
		sb.append(clientPackagePath);
		sb.append("\nserverPackagePath: ");
		sb.append(serverPackagePath);
		sb.append("\nremote: ");
		sb.append(isRemote);
		return sb.toString();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Name and description are not compared, so two descriptors that differ only in those are
		// equal.
		if(obj instanceof PluginDescriptor){
			PluginDescriptor desc = (PluginDescriptor)obj;
			if(this.author.equals(desc.author)
					&& this.clientPackagePath.equals(desc.clientPackagePath)
					&& this.serverPackagePath.equals(desc.serverPackagePath)
					&& this.serverBuilderPackagePath.equals(desc.serverBuilderPackagePath)
					&& this.isRemote == desc.isRemote)
				return true;
			else
				return false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Only the three paths feed the hash, and equals requires all three to match, so equal
		// descriptors always get the same hash.
		return this.clientPackagePath.hashCode() * this.serverPackagePath.hashCode() * this.serverBuilderPackagePath.hashCode();
	}
}
