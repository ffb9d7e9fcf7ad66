/*
 * Describes one server: the host and port to connect to, a name, a type code, and the current and
 * maximum user counts.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class ServerInfoObject {
    /**
     * curUser and maxUser are raw counts; this class makes no capacity check.
     */
    int curUser;
    String host;
    int maxUser;
    String name;
    int port;
    int serverType;

    public int getCurUser() {
        return curUser;
    }

    public String getHost() {
        return host;
    }

    public int getMaxUser() {
        return maxUser;
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public int getServerType() {
        return serverType;
    }
}
