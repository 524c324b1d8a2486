/*
 * Declares an empty resource tagged with type default that carries no fields.
 */
package ru.privatix.lifenews.models

import moe.banana.jsonapi2.Resource
import ru.privatix.lifenews.domain.api.JsonApiResource

@JsonApiResource(type = "default")
class DefaultAPI: Resource()
