/*
 * Stand-in for the Dirichlet ad SDK, which no registry reached here serves: one ad request,
 * made by its Builder. It only holds what it is given.
 */
package com.tapsdk.tapad.group;

public class DirichletAdRequest {
    final long spaceId;
    final String userId;

    private DirichletAdRequest(Builder builder) {
        spaceId = builder.spaceId;
        userId = builder.userId;
    }

    public static class Builder {
        private long spaceId;
        private String userId = "";

        public Builder withSpaceId(long spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public DirichletAdRequest build() {
            return new DirichletAdRequest(this);
        }
    }
}
