/*
 * Contract for checking whether a File may be read or written and whether it lies under a root
 * path, each check answering with one of the three ACC_ codes.
 */
package solrimex.projectbase.io;

import java.io.File;
import java.io.IOException;

public interface FileSecurityManager {
  //允许访问    
  public static final int ACC_OK = 0;
  //非法路径（不存在的路径）    
  public static final int ACC_NOT_FOUND = 1;
  //非法访问   
  public static final int ACC_ILLEGAL = 2;

  //检查读访问权限    
  public int checkReadAccess(File file);
  //检查写访问权限    
  public int checkWriteAccess(File file);
  //检查根路径     
  public int checkRootPath(File file);

  public UserRootPathManager getUserRootPathManager();
  //设置根路径     
  public void setRootPath(String rootPathStreamString) throws IOException;

}
