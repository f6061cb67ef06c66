package com.alnemex.zx.metome.bean;

import com.alnemex.zx.metome.refactorings.managers.friend.vo.TimeLineFriend;

/**
 * A user shown in the close circle time line: the same record (uid, nickName, avatar,
 * avatar_small) as a same-scene user of a friend's time line.
 */
public class CircleDisplayFriend extends TimeLineFriend.SameSceneUsersEntity {
}
