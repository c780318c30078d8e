// Stand-in for a customer-service chat message.
package com.meiqia.core.bean;

public class MQMessage {
}
