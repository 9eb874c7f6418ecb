// Stand-in for Flutter's plugin binding type.
package lifecycle;

public interface PluginBinding {
}
