package com.alnemex.zx.metome.refactorings.model.user;

/**
 * The user returned by `/Mobile/user/loginUser` (RestApi.login); same keys as UserEntity.
 */
public class User extends UserEntity {
}
