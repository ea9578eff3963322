// Stand-in for the application server's ORB class, which the API test servlet only probes for (and names on its pages).
package com.ibm.CORBA.iiop;

public class ORB
{
}
