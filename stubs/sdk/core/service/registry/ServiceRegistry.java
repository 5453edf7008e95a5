// Stand-in for the service registry of the ByteDance onekit service registry SDK (sdk.core.service.registry), which no registry here serves.
package sdk.core.service.registry;

import java.util.concurrent.ConcurrentHashMap;

/** Holds one service instance per service interface. */
public class ServiceRegistry {

    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    /** Registers service as the implementation of type, replacing any earlier one. */
    public <T> void set(T service, Class<? super T> type) {
        services.put(type, service);
    }
}
