/*
 * Stand-in for the permission helper library, which no registry serves, under the names its
 * callers use: the rationale shown when the user refused before; a_3 then asks again (a()) or
 * gives up (b()).
 */
package d.a;

public interface a_2 {
    void a(a_3 requestExecutor);

    interface a_3 {
        void a();

        void b();
    }
}
