// Stand-in for Flutter's activity-aware plugin callbacks.
package v1;

public interface a_2 {
    void a();

    void b();

    void c(c_2 binding);

    void d(G1.c_2 binding);

    void e();
}
