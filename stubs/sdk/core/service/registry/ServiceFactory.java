// Stand-in for the service factory type of the ByteDance onekit service registry SDK (sdk.core.service.registry), which no registry here serves.
package sdk.core.service.registry;

/** Builds a service on demand; may return null when the service is not ready yet. */
public interface ServiceFactory {
    Object create(ServiceRegistry registry);
}
