/*
 * Supplies coroutine service implementations by constructing them directly instead of discovering
 * them at runtime: one main-dispatcher factory and one Android exception pre-handler. Each call
 * builds fresh instances, and any Throwable raised while building them is rethrown as
 * ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/**
 * Lists the known service implementations directly instead of reading them from META-INF.
 */
public final class CoroutineServiceLoader {

    /**
     * Returns a raw Iterator over exactly one factory; the backing list comes from Arrays.asList
     * and is fixed-size.
     */
    public static Iterator loadMainDispatcherFactories()  {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{
                    new u307cu304au304au3070u3070u304du3070u304au304au304a.u304du3070u304au307cu3070u3070u3070u304a.u304du304du304au304du3070u304d.u304du3070u304au307cu3070u3070u3070u304a()
            }).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Same pattern as the factory loader, yielding a single exception handler.
     */
    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{
                    new AndroidExceptionPreHandler()
            }).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

}
