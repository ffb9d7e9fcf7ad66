/*
 * Describes one server by host, port, display name and type code, together with its current and
 * maximum user counts. The class only returns these values and does not compare the two counts.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

public class ServerInfoObject
{
    String host;
    int port;
    int curUser;
    int maxUser;
    String name;
    int serverType;

    public String getHost()
    {
        return host;
    }

    public int getPort()
    {
        return port;
    }

    public int getCurUser()
    {
        return curUser;
    }

    public int getMaxUser()
    {
        return maxUser;
    }

    public String getName()
    {
        return name;
    }

    public int getServerType() { return serverType; }
}
