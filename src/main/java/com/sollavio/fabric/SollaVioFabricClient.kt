/*
 * At Fabric client startup, hands all setup to the shared client initializer.
 */
package com.sollavio.fabric

import com.sollavio.client.SollaVioClient

import net.fabricmc.api.ClientModInitializer

class SollaVioFabricClient : ClientModInitializer {
    override fun onInitializeClient() {
        SollaVioClient.init()
    }
}
