/*
 * Keeps one lazily created controller per known service code and starts or stops it by code.
 * getService is synchronized, so concurrent first calls share a single instance.
 */
package com.milavex.sdk;

/**
 * 管理服务实例的创建，并根据需要启动或停止服务
 */
public class ServiceRegistry {

    public interface ServiceController {
        boolean start();

        void stop();
    }

    private static ServiceController downloadService;
    private static ServiceController appInstallService;

    //根据服务代码获取对应的服务实例，首次获取时创建
    public static synchronized ServiceController getService(String serviceCode) {
        ServiceController serviceController = null;
        switch (serviceCode) {
            case "download_service":
                if (downloadService == null)
                    serviceController = downloadService = new DownloadController();
                else
                    serviceController = downloadService;
                break;
            case "appinstall_service":
                if (appInstallService == null)
                    serviceController = appInstallService = new AppInstallController();
                else
                    serviceController = appInstallService;
                break;
        }
        return serviceController;
    }

    /**
     * Starting creates the controller if needed. Stopping only affects an existing instance and
     * never creates one. Unknown codes are ignored.
     */
    public static void controlService(String serviceCode, boolean isStart) {
        switch (serviceCode) {
            case "download_service":
                if (isStart)
                    getService(serviceCode).start();
                else if (downloadService != null)
                    downloadService.stop();
                break;
            case "appinstall_service":
                if (isStart)
                    getService(serviceCode).start();
                else if (appInstallService != null)
                    appInstallService.stop();
                break;

        }
    }

}
