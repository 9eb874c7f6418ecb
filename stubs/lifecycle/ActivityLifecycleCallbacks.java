// Stand-in for Flutter's activity-aware plugin callbacks (the callers show only their shapes).
package lifecycle;

public interface ActivityLifecycleCallbacks {
    void a();

    void b();

    void c(PluginBinding binding);

    void d(ActivityBinding binding);

    void e();
}
