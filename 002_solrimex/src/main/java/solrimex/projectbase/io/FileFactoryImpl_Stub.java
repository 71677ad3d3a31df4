/*
 * Client-side RMI proxy for the FileFactory interface, forwarding each call to a remote object
 * through the RemoteRef it is built with. Every method packs its arguments into an Object array,
 * passes that array, a cached reflective Method and a fixed long hash to ref.invoke, then casts or
 * unboxes the returned object. Most operations name their target by an int handle rather than a
 * path. The static initializer resolves all 25 Method objects once when the class loads, and every
 * later call only reads them. RuntimeException and RemoteException reach the caller unchanged,
 * while any other checked exception from the call arrives wrapped in UnexpectedException.
 */
package solrimex.projectbase.io;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import solrimex.projectbase.common.FileFactory;

/**
 * RMI客户端存根，将FileFactory的调用转发到远程对象
 */
public final class FileFactoryImpl_Stub extends RemoteStub implements FileFactory {
	
	/**
	 * Fixes the serialized-form version of the stub, which is serializable through RemoteStub; a
	 * stream written with a different value is rejected on deserialization.
	 */
	private static final long serialVersionUID = 2L;
  /**
   * One reflective Method per remote operation, each written exactly once by the static
   * initializer and read by the matching method below; a null here would mean class initialization
   * never completed.
   */
  private static Method $method_canRead_0;
  private static Method $method_canWrite_1;
  private static Method $method_createNewFile_2;
  private static Method $method_delete_3;
  private static Method $method_disposeFileHandle_4;
  private static Method $method_exists_5;
  private static Method $method_getDescriptor_6;
  private static Method $method_getName_7;
  private static Method $method_getParent_8;
  private static Method $method_getPath_9;
  private static Method $method_getPathSeparator_10;
  private static Method $method_getPathSeparatorChar_11;
  private static Method $method_getSeparator_12;
  private static Method $method_getSeparatorChar_13;
  private static Method $method_isDirectory_14;
  private static Method $method_isFile_15;
  private static Method $method_isHidden_16;
  private static Method $method_lastModified_17;
  private static Method $method_length_18;
  private static Method $method_list_19;
  private static Method $method_mkdir_20;
  private static Method $method_mkdirs_21;
  private static Method $method_renameTo_22;
  private static Method $method_setLastModified_23;
  private static Method $method_setReadOnly_24;
  /**
   * Class objects cached on first use: each starts null, class$ fills it during the static
   * initializer, and later lookups reuse the stored value instead of calling Class.forName again.
   */
  static Class class$solrimex$projectbase$common$FileFactory;
  /**
   * Needed only to describe renameTo's second parameter when its Method is looked up.
   */
  static Class class$java$lang$String;

  static {
    // Each lookup names a FileFactory method and its exact parameter types, where Integer.TYPE is
    // primitive int and Long.TYPE primitive long; if the array does not match the interface
    // signature, getMethod throws NoSuchMethodException.
    try {
      // The conditional loads the interface class only on its first evaluation and stores it, so
      // the other 24 lookups reuse the same Class object.
      $method_canRead_0 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("canRead", new Class[]{Integer.TYPE});
      $method_canWrite_1 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("canWrite", new Class[]{Integer.TYPE});
      $method_createNewFile_2 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("createNewFile", new Class[]{Integer.TYPE});
      $method_delete_3 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("delete", new Class[]{Integer.TYPE});
      $method_disposeFileHandle_4 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("disposeFileHandle", new Class[]{Integer.TYPE});
      $method_exists_5 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("exists", new Class[]{Integer.TYPE});
      $method_getDescriptor_6 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("getDescriptor", new Class[]{Integer.TYPE});
      $method_getName_7 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("getName", new Class[]{Integer.TYPE});
      $method_getParent_8 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("getParent", new Class[]{Integer.TYPE});
      $method_getPath_9 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("getPath", new Class[]{Integer.TYPE});
      // The four separator accessors take no arguments, so they are resolved with an empty
      // parameter-type array.
      $method_getPathSeparator_10 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("getPathSeparator", new Class[0]);
      $method_getPathSeparatorChar_11 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("getPathSeparatorChar", new Class[0]);
      $method_getSeparator_12 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("getSeparator", new Class[0]);
      $method_getSeparatorChar_13 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("getSeparatorChar", new Class[0]);
      $method_isDirectory_14 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("isDirectory", new Class[]{Integer.TYPE});
      $method_isFile_15 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("isFile", new Class[]{Integer.TYPE});
      $method_isHidden_16 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("isHidden", new Class[]{Integer.TYPE});
      $method_lastModified_17 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("lastModified", new Class[]{Integer.TYPE});
      $method_length_18 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("length", new Class[]{Integer.TYPE});
      $method_list_19 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("list", new Class[]{Integer.TYPE});
      $method_mkdir_20 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("mkdir", new Class[]{Integer.TYPE});
      $method_mkdirs_21 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("mkdirs", new Class[]{Integer.TYPE});
      // The only lookup with a String parameter; String.class is loaded lazily through the same
      // store-on-first-use conditional.
      $method_renameTo_22 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("renameTo", new Class[]{Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = FileFactoryImpl_Stub.class$("java.lang.String"))});
      // The second parameter is primitive long, so the boxed Long passed later by setLastModified
      // still matches this signature.
      $method_setLastModified_23 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("setLastModified", new Class[]{Integer.TYPE, Long.TYPE});
      $method_setReadOnly_24 = (class$solrimex$projectbase$common$FileFactory != null ? class$solrimex$projectbase$common$FileFactory : (class$solrimex$projectbase$common$FileFactory = FileFactoryImpl_Stub.class$("solrimex.projectbase.common.FileFactory"))).getMethod("setReadOnly", new Class[]{Integer.TYPE});
    }
    catch (NoSuchMethodException e) {
      // Turning the checked NoSuchMethodException into an Error makes class initialization fail,
      // so a stub out of step with FileFactory cannot be loaded or used.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  /**
   * RemoteStub keeps this reference and exposes it as the inherited ref field, which every method
   * below uses for its single invoke call.
   */
  public FileFactoryImpl_Stub(RemoteRef ref) {
    super(ref);
  }

  /**
   * Boxes the handle as an Integer and sends it through ref.invoke with the cached Method; the
   * long last argument is the method hash RemoteRef.invoke takes to identify the operation, so it
   * must stay paired with this exact signature for the remote side to recognize the call.
   */
  public boolean canRead(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_canRead_0,
        new Object[] {new Integer(fileHandle)},
        8334518163793098561L);
      // A remote boolean comes back boxed, so the result is cast to Boolean and then unboxed.
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      // Unchecked exceptions, including a SecurityException, are rethrown as they are, since the
      // throws clause needs no wrapping for them.
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      // ref.invoke is declared to throw Exception, so any checked exception left over here is
      // wrapped in UnexpectedException, a RemoteException subclass that satisfies the declared
      // throws clause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same round trip as canRead; only the cached Method and the hash constant differ.
   */
  public boolean canWrite(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_canWrite_1,
        new Object[] {new Integer(fileHandle)},
        -7879836661941408980L);
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolves a class by name for the static initializer; a missing class becomes
   * NoClassDefFoundError, an Error, so it escapes the static block, whose catch handles only
   * NoSuchMethodException.
   */
  static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * The only method here that declares IOException; its second catch clause rethrows any
   * IOException unchanged, and that also covers RemoteException, which extends IOException.
   */
  public boolean createNewFile(int fileHandle)
    throws IOException, SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_createNewFile_2,
        new Object[] {new Integer(fileHandle)},
        -5678065014052247322L);
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same boxed-handle call and Boolean unboxing as canRead, with this operation's own Method and
   * hash.
   */
  public boolean delete(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_delete_3,
        new Object[] {new Integer(fileHandle)},
        3057923360275970726L);
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Its throws clause leaves out SecurityException, but since that is unchecked, one raised during
   * the call still passes through the RuntimeException clause.
   */
  public boolean disposeFileHandle(int fileHandle)
    throws RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_disposeFileHandle_4,
        new Object[] {new Integer(fileHandle)},
        484373930853056960L);
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Identical in shape to canRead; the boolean answer is computed remotely and only unboxed here.
   */
  public boolean exists(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_exists_5,
        new Object[] {new Integer(fileHandle)},
        2867883132462688285L);
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The result is cast straight to FileDescriptor: a null result passes through as null, and an
   * object of another type raises ClassCastException, which the RuntimeException clause rethrows.
   */
  public FileDescriptor getDescriptor(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_getDescriptor_6,
        new Object[] {new Integer(fileHandle)},
        -5774025640375307996L);
      return (FileDescriptor) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The remote String is returned by a plain cast, so a null name from the remote side reaches the
   * caller as null.
   */
  public String getName(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_getName_7,
        new Object[] {new Integer(fileHandle)},
        2989299904973873140L);
      return (String) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same String round trip as getName; a null parent survives the cast and is returned as null.
   */
  public String getParent(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_getParent_8,
        new Object[] {new Integer(fileHandle)},
        -5319651620725440067L);
      return (String) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same String round trip as getName, with this operation's own Method and hash.
   */
  public String getPath(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_getPath_9,
        new Object[] {new Integer(fileHandle)},
        -1004413669221195322L);
      return (String) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes no handle, so null is passed in place of the argument array.
   */
  public String getPathSeparator() throws RemoteException {
    try {
      Object result = ref.invoke(
        this,
        $method_getPathSeparator_10,
        null,
        -269428560272950507L);
      return (String) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * A char result arrives boxed as a Character and is unboxed before returning.
   */
  public char getPathSeparatorChar() throws RemoteException {
    try {
      Object result = ref.invoke(
        this,
        $method_getPathSeparatorChar_11,
        null,
        7510035185355715714L);
      return ((Character) result).charValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same argument-free call as getPathSeparator, returning the remote String by cast.
   */
  public String getSeparator() throws RemoteException {
    try {
      Object result = ref.invoke(
        this,
        $method_getSeparator_12,
        null,
        2096767150396966892L);
      return (String) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same argument-free call as getPathSeparatorChar, with the Character result unboxed.
   */
  public char getSeparatorChar() throws RemoteException {
    try {
      Object result = ref.invoke(
        this,
        $method_getSeparatorChar_13,
        null,
        -8515140959123671107L);
      return ((Character) result).charValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same boxed-handle call as canRead, returning the unboxed remote Boolean.
   */
  public boolean isDirectory(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_isDirectory_14,
        new Object[] {new Integer(fileHandle)},
        8232652620279573309L);
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same boxed-handle call as canRead, returning the unboxed remote Boolean.
   */
  public boolean isFile(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_isFile_15,
        new Object[] {new Integer(fileHandle)},
        -4313877111384906976L);
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same boxed-handle call as canRead, returning the unboxed remote Boolean.
   */
  public boolean isHidden(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_isHidden_16,
        new Object[] {new Integer(fileHandle)},
        2874015667655668684L);
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * A long result arrives boxed as a Long and is unboxed; its meaning is whatever value the remote
   * side returns.
   */
  public long lastModified(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_lastModified_17,
        new Object[] {new Integer(fileHandle)},
        -8086829748505212514L);
      return ((Long) result).longValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same Long unboxing as lastModified.
   */
  public long length(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_length_18,
        new Object[] {new Integer(fileHandle)},
        -5358849553058789432L);
      return ((Long) result).longValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The array is cast to FileDescriptor[]; by array covariance an array whose component type is a
   * subtype also passes, while any other type raises ClassCastException.
   */
  public FileDescriptor[] list(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_list_19,
        new Object[] {new Integer(fileHandle)},
        1327275227471985948L);
      return (FileDescriptor[]) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same boxed-handle call as canRead, returning the unboxed remote Boolean.
   */
  public boolean mkdir(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_mkdir_20,
        new Object[] {new Integer(fileHandle)},
        159823516461331731L);
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same boxed-handle call as canRead, returning the unboxed remote Boolean.
   */
  public boolean mkdirs(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_mkdirs_21,
        new Object[] {new Integer(fileHandle)},
        5570445856672892775L);
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Arguments travel in declaration order, handle first and then the new name, matching the (int,
   * String) types resolved for this Method; newName goes into the array as given, null included.
   */
  public boolean renameTo(int fileHandle, String newName)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_renameTo_22,
        new Object[] {new Integer(fileHandle), newName},
        -4601400481488200973L);
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The time is boxed as a Long so it fits the Object array, and its position must match the (int,
   * long) signature resolved in the static initializer.
   */
  public boolean setLastModified(int fileHandle, long time)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_setLastModified_23,
        new Object[] {new Integer(fileHandle), new Long(time)},
        5292766748830527787L);
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same boxed-handle call as canRead, returning the unboxed remote Boolean.
   */
  public boolean setReadOnly(int fileHandle)
    throws SecurityException, RemoteException, ItemNotFoundException {
    try {
      Object result = ref.invoke(
        this,
        $method_setReadOnly_24,
        new Object[] {new Integer(fileHandle)},
        1092018372070532334L);
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
