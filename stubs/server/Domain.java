package server;

import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see BackendStandIn): the rules of one group of calls (sales, stock, money,
 * services). ApiRules asks each registered domain in turn before its generic rule; a domain answers the
 * calls it knows (the whole envelope, ApiRules.ok/fail) and null for the rest. It keeps its data in the
 * stand-in's store (ApiRules.records, newRecord, find), so a reset forgets it too.
 */
interface Domain {
    JsonObject handle(ApiRules rules, ApiRules.Call call, String resource, String verb);
}
