// Stand-in for the device-id service interface of the ByteDance onekit service SDK (sdk.core.service.api), which no registry here serves.
package sdk.core.service.api;

/** Marks the service that is registered once the analytics SDK has a device id. */
public interface IdService {
}
