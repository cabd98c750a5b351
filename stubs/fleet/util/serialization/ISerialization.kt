// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package fleet.util.serialization

/** Serialization settings of the RPC layer. */
interface ISerialization
