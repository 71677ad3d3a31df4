package solrimex.projectbase.plugins;

/**
 * 플러그인 구현 객체를 나타내는 표식 인터페이스입니다.
 * 
 * @see PluginDescriptor
 * 
 */

public interface Plugin {
}
