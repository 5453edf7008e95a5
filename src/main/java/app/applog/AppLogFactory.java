/*
 * Supplies the event-reporting service as a new EventReporter; the registry is not used.
 */
package app.applog;

import app.applog.util.EventReporter;
import sdk.core.service.registry.ServiceFactory;
import sdk.core.service.registry.ServiceRegistry;

public final class AppLogFactory implements ServiceFactory {

    @Override
    public Object create(ServiceRegistry registry) {
        return new EventReporter();
    }
}
